package lib.core.pro.util.db;

public class CarDivision {
}
