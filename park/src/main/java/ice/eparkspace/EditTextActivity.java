package ice.eparkspace;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import ice.eparkspace.view.IceMsg;
import ice.eparkspace.view.IceTitleManager;
import ice.eparkspace.vo.EditTextParam;

/**
 * 文本编辑: edits the text of the EditTextParam it is given ("EditTextParam", its title as the
 * screen's title); ok (android:onClick) hands the text back as RESULT_OK with "EditTextResult".
 */
public class EditTextActivity extends Activity {
	private EditText etText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EditTextParam param = (EditTextParam) getIntent().getSerializableExtra("EditTextParam");
		new IceTitleManager(this, R.layout.activity_edit_text, param.getTitle());
		etText = (EditText) findViewById(R.id.et_text);
		etText.setText(param.getText());
	}

	public void ok(View view) {
		String text = etText.getText().toString().trim();
		if ("".equals(text)) {
			IceMsg.showMsg(this, "内容不能为空.");
			return;
		}
		Intent data = new Intent();
		data.putExtra("EditTextResult", text);
		setResult(RESULT_OK, data);
		finish();
	}
}
