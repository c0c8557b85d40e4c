package module.update;

/**
 * What a connector firmware update, a serial challenge query and a blackbox read are run
 * through: UpdateManager hands it to VersionService.sendUpdateOrder, DataFetcher to
 * SerialChecker.getChallenge, and the blackbox reader gets it back from DiagConnector for
 * PacketUtil to take apart.
 */
public interface UpdateListener {
}
