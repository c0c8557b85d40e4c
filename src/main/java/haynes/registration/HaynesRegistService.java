package haynes.registration;

public class HaynesRegistService {
}
