// Stand-in for the Dangbei TV pay SDK (not served by any registry): shows the order it is given and, as no
// payment can be made here, always answers unpaid (RESULT_OK with back = 1, the user left without paying).
package com.dalsaria.dangbeipaysdknew;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

public class DalsaRiaPayActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        for (String key : new String[]{"order", "PID", "Pname", "Pprice", "Pdesc", "isContract"}) {
            TextView text = new TextView(this);
            text.setText(key + ": " + getIntent().getStringExtra(key));
            layout.addView(text);
        }
        setContentView(layout);
        // Leaving this screen (back) finishes it with this answer.
        setResult(RESULT_OK, new Intent().putExtra("back", 1)
                .putExtra("Out_trade_no", getIntent().getStringExtra("order")));
    }
}
