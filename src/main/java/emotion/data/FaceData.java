package emotion.data;

public class FaceData {
}
