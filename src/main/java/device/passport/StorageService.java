/*
 * Empty marker interface; DevicePassport stores a PublicKeyProvider through this type.
 */
package device.passport;

public interface StorageService {
}
