/*
 * Spinner that, once init has supplied an adapter and a row height, shows its items as a list
 * inside a KingAlertDialog instead of its own popup; picking a row sets the spinner's selection
 * and closes the dialog. Without init, the normal Spinner click behaviour runs.
 */
package ice.lanvivia.myview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.Spinner;

import ice.lanvivia.myutil.DisplayUtil;

public class IceSpinner extends Spinner implements AdapterView.OnItemClickListener {
    private BaseAdapter adapter;
    private int rowHeight = 0;
    private KingAlertDialog dialog;

    public IceSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean performClick() {
        if (adapter != null) {
            this.dialog = new KingAlertDialog(getContext());
            Context context = getContext();
            ListView list = new ListView(context);
            int count = adapter.getCount();
            // The list height is the row count times rowHeight, capped at 300 dp; e.g. 8 rows of
            // 60 px give 480 px, which stays under a 600 px cap at density 2.
            int height = rowHeight * count;
            int maxHeight = DisplayUtil.dip2px(context, 300.0f);
            if (height > maxHeight)
                height = maxHeight;
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, height);
            list.setLayoutParams(params);
            if (adapter != null) {
                list.setAdapter(adapter);
            }
            list.setOnItemClickListener(this);
            // A new dialog is built on every click and kept in the field so onItemClick can
            // dismiss it.
            this.dialog.init(list).show();
        } else {
            super.performClick();
        }
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        // Positions past the adapter's last item are ignored and leave the dialog open.
        if (position < this.adapter.getCount()) {
            this.setSelection(position);
            this.dialog.dismiss();
        }
    }

    /**
     * Must run before the first click for the dialog path to be used.
     */
    public void init(int rowHeight, BaseAdapter adapter) {
        this.rowHeight = rowHeight;
        this.adapter = adapter;
    }
}
