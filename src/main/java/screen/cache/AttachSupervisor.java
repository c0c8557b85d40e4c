package screen.cache;

public class AttachSupervisor {
}
