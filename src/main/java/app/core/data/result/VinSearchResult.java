package app.core.data.result;

public class VinSearchResult {
}
