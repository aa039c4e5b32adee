/*
 * View interface adding no methods beyond those inherited from ViewContext.
 */
package app.settings.mvp;

import app.base.ViewContext;

public interface SettingsView extends ViewContext {
}
