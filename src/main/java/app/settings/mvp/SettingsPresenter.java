/*
 * Presenter for settings with no request methods; it only supplies a SettingsModelImpl as its
 * model.
 */
package app.settings.mvp;

import app.base.BasePresenter;

public class SettingsPresenter extends BasePresenter<SettingsModel, SettingsView> implements SettingsContract {

    @Override
    public SettingsModel createModel() {
        return new SettingsModelImpl();
    }
}
