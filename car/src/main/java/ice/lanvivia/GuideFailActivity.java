/*
 * Screen shown when the guide fails, with one button that closes it and one that phones the
 * service line.
 */
package ice.lanvivia;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class GuideFailActivity extends Activity {
    private Button btnOk;
    private Button btnConService;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide_fail);
        btnOk = (Button)findViewById(R.id.fail_btn_confirm);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btnConService = (Button)findViewById(R.id.fail_btn_connect);
        btnConService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_CALL places the call directly, without a dialer confirmation, and needs
                // the CALL_PHONE permission; without that permission startActivity throws a
                // SecurityException.
                Intent intent = new Intent(Intent.ACTION_CALL, Uri
                        .parse("tel:4000000000"));
                GuideFailActivity.this.startActivity(intent);
            }
        });

        // The icon TextView draws its glyph from the iconfont.ttf asset, so that file must be
        // present in assets.
        Typeface typeface = Typeface.createFromAsset(getAssets(), "iconfont.ttf");
        TextView tvIcon = (TextView)findViewById(R.id.guide_icon_fail);
        tvIcon.setTypeface(typeface);
    }
}
