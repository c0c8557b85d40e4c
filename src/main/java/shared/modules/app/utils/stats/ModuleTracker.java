package shared.modules.app.utils.stats;

public class ModuleTracker {
}
