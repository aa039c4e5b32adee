/*
 * Minimal view contract: it supplies the Context that BasePresenter.getContext forwards.
 */
package app.base;

import android.content.Context;

public interface ViewContext {
    Context getContext();
}
