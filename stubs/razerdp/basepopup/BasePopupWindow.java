// Stand-in for BasePopup (not served by any registry): a popup shown as a Dialog over the host activity,
// with its content view built at construction, back-key handling and destroy with the host's lifecycle.
package razerdp.basepopup;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

public abstract class BasePopupWindow {
    private final Context context;
    private final Dialog dialog;
    private boolean backPressEnable = true;

    public BasePopupWindow(Context context) {
        this.context = context;
        dialog = new Dialog(context) {
            @Override
            public void onBackPressed() {
                BasePopupWindow.this.onBackPressed();
            }
        };
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setOnCancelListener(d -> dismiss());
        View contentView = onCreateContentView();
        dialog.setContentView(contentView, contentView.getLayoutParams());
        if (context instanceof LifecycleOwner) {
            ((LifecycleOwner) context).getLifecycle().addObserver((LifecycleEventObserver) (owner, event) -> {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    onDestroy();
                }
            });
        }
        onViewCreated(contentView);
    }

    public abstract View onCreateContentView();

    public View createPopupById(int layoutId) {
        return LayoutInflater.from(context).inflate(layoutId, new FrameLayout(context), false);
    }

    public void onViewCreated(View contentView) {
    }

    public Context getContext() {
        return context;
    }

    public void showPopupWindow() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public void setBackPressEnable(boolean backPressEnable) {
        this.backPressEnable = backPressEnable;
    }

    /** Back key: dismisses when back is enabled; returns whether the key was used. */
    public boolean onBackPressed() {
        if (backPressEnable) {
            dismiss();
        }
        return backPressEnable;
    }

    public void onDestroy() {
        dialog.dismiss();
    }
}
