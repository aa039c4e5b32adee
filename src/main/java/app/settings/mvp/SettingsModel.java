/*
 * Model interface with no members, implemented by SettingsModelImpl.
 */
package app.settings.mvp;

public interface SettingsModel {
}
