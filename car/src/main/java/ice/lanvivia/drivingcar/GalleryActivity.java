/*
 * Displays one picture from the shared Bimp.tempSelectBitmap list, picked by the "ID" extra
 * (default 0). The title shows the picture's position out of the list size, for example 2/5 for
 * index 1 of five. The delete button removes the picture from the list and closes.
 */
package ice.lanvivia.drivingcar;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import ice.lanvivia.R;
import ice.lanvivia.base.IceBaseActivity;
import ice.lanvivia.common.util.SysApplication;
import ice.lanvivia.drivingcar.util.Bimp;
import ice.lanvivia.myview.IceTitleManager;

/**
 * One of the chosen pictures (Bimp.tempSelectBitmap, index "ID"), with 删除 to take it out of the
 * choice.
 */
public class GalleryActivity extends IceBaseActivity {

	private int index;
	private ImageView ivPicture;
	private Button btnDelete;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		index = getIntent().getIntExtra("ID", 0);
		new IceTitleManager(this, R.layout.activity_gallery, (index + 1) + "/" + Bimp.tempSelectBitmap.size());
		super.init(this);
		SysApplication.getInstance().add(this);
	}

	@Override
	protected void initUI() {
		ivPicture = (ImageView) findViewById(R.id.iv_picture);
		btnDelete = (Button) findViewById(R.id.btn_delete);
		// The index is checked against the list size, so an index past the end just shows no
		// picture.
		if (index < Bimp.tempSelectBitmap.size()) {
			ivPicture.setImageBitmap(Bimp.tempSelectBitmap.get(index).getBitmap());
		}
	}

	@Override
	protected void initListener() {
		btnDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (index < Bimp.tempSelectBitmap.size()) {
					Bimp.tempSelectBitmap.remove(index);
					// Bimp.max is lowered to the new size when it was above it; with max 5 and 4
					// pictures left, it becomes 4.
					Bimp.max = Math.min(Bimp.max, Bimp.tempSelectBitmap.size());
				}
				finish();
			}
		});
	}
}
