/*
 * Groups six accessors, each returning a provider type (SIM, system, root, build, display,
 * numeric), so other components can reach all of them through one object.
 */
package device.passport;

import device.passport2.BuildInfoProvider;
import device.passport2.DisplayInfoProvider;
import device.passport2.NumericInfoProvider;
import device.passport2.RootInfoProvider;
import device.passport2.SimInfoProvider;
import device.passport2.SystemInfoProvider;

public interface ServiceProvider {

    SimInfoProvider getCardService();

    SystemInfoProvider getInfoService();

    RootInfoProvider getSessionService();

    BuildInfoProvider getSecureService();

    DisplayInfoProvider getPermissionService();

    NumericInfoProvider getReportService();
}
