/*
 * Empty SettingsModel implementation that SettingsPresenter creates as its model.
 */
package app.settings.mvp;

public class SettingsModelImpl implements SettingsModel {
}
