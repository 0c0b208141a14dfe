/*
 * Screen shown when the guide succeeds; its single button just finishes the activity, returning to
 * whatever started it.
 */
package ice.lanvivia;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class GuideSuccessActivity extends Activity {
    private Button btnEnter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide_success);
        btnEnter = (Button)findViewById(R.id.guide_success_enter_button);
        btnEnter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The icon TextView takes its glyph from the iconfont.ttf asset, which is loaded each time
        // the screen is created.
        Typeface typeface = Typeface.createFromAsset(getAssets(), "iconfont.ttf");
        TextView tvIcon = (TextView)findViewById(R.id.guide_icon_success);
        tvIcon.setTypeface(typeface);
    }
}
