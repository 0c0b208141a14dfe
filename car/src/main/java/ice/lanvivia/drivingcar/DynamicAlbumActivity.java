/*
 * Shows the device's pictures in a grid. A tap decodes one picture into the shared
 * Bimp.tempSelectBitmap list and closes the screen. pictures queries MediaStore once, when initUI
 * builds the adapter. Each cell builds a new ImageView and decodes its file in every getView call.
 */
package ice.lanvivia.drivingcar;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import ice.lanvivia.R;
import ice.lanvivia.base.IceBaseActivity;
import ice.lanvivia.common.util.SysApplication;
import ice.lanvivia.drivingcar.util.Bimp;
import ice.lanvivia.drivingcar.util.ImageItem;
import ice.lanvivia.myadapter.IceBaseAdapter;
import ice.lanvivia.myview.IceTitleManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册: the phone's pictures (MediaStore); a tap adds the picture to the choice
 * (Bimp.tempSelectBitmap) and goes back.
 */
public class DynamicAlbumActivity extends IceBaseActivity {

	private LayoutInflater inflater;
	private GridView gvAlbum;
	private IceBaseAdapter<String> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflater = LayoutInflater.from(this);
		new IceTitleManager(this, R.layout.activity_dynamic_album, "相册");
		super.init(this);
		SysApplication.getInstance().add(this);
	}

	/** The file paths of the phone's pictures, newest first. */
	private List<String> pictures() {
		List<String> paths = new ArrayList<String>();
		// Only the DATA column (the file path) is read, ordered newest first by DATE_ADDED.
		Cursor c = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA }, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
		// A null cursor leaves the list empty, so the grid shows its no-pictures row.
		if (c != null) {
			while (c.moveToNext()) {
				paths.add(c.getString(0));
			}
			c.close();
		}
		return paths;
	}

	@Override
	protected void initUI() {
		gvAlbum = (GridView) findViewById(R.id.gv_album);
		adapter = new IceBaseAdapter<String>(pictures()) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				if (isEmpty()) {
					return getEmptyView(inflater, "相册中没有图片");
				}
				ImageView iv = new ImageView($this);
				// Cells are a fixed 200 px high and fill their column's width.
				iv.setLayoutParams(new AdapterView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 200));
				iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
				// decodeFile returns null for a file it cannot read, and that cell then shows no
				// image.
				iv.setImageBitmap(BitmapFactory.decodeFile(getItemVo(position)));
				return iv;
			}
		};
		gvAlbum.setAdapter(adapter);
	}

	@Override
	protected void initListener() {
		gvAlbum.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (adapter.isEmpty()) {
					return;
				}
				Bitmap bitmap = BitmapFactory.decodeFile(adapter.getItemVo(position));
				// A file that cannot be decoded is not added, but the screen still closes.
				if (bitmap != null) {
					ImageItem item = new ImageItem();
					item.setBitmap(bitmap);
					Bimp.tempSelectBitmap.add(item);
				}
				finish();
			}
		});
	}
}
