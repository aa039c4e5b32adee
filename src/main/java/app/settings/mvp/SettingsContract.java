/*
 * Marker interface with no members, implemented by SettingsPresenter.
 */
package app.settings.mvp;

public interface SettingsContract {
}
