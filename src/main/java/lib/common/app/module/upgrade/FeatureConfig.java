package lib.common.app.module.upgrade;

public class FeatureConfig {
}
