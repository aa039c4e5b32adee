/*
 * Builds an explicit Intent that opens DbeiPayVipActivity from the given context; the caller must
 * start it.
 */
package pay.vip;

import android.content.Context;
import android.content.Intent;

import com.alvonor.booster.androidtv.pro.ui.pay.vip.dbei.DbeiPayVipActivity;

public class PayVipIntents {

    public static Intent createIntent(Context context) {
        return new Intent(context, DbeiPayVipActivity.class);
    }
}
