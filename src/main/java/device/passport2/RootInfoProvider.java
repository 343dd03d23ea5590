package device.passport2;

/**
 * Root and session checks of the device; no check is read yet.
 */
public interface RootInfoProvider {
}
