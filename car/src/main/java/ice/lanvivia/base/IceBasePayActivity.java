/*
 * Base activity that lets the user pick a payment method in a dialog and then opens the matching
 * payment screen with the amount, name and description. The selected index is kept in the shared
 * static GlobalTypes.PAY_TYPE_WHICH. The item listener updates it and the confirm handler reads
 * it. Results come back through onActivityResult with request code 1 or 2.
 */
package ice.lanvivia.base;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import ice.lanvivia.Pay4AlipayActivity;
import ice.lanvivia.Pay4WeChatpayActivity;
import ice.lanvivia.myglobal.GlobalTypes;
import ice.lanvivia.myvo.PayInfo;
import ice.lanvivia.myvo.SimpleTypeVo;
import ice.lanvivia.utils.httpclient.StringFormatUtils;

public abstract class IceBasePayActivity extends IceBaseActivity {

	protected void choicePayType(final float money, final String name,
			final String info) {

		// Reset before showing, so the first item is preselected and a choice left from an earlier
		// dialog is not reused.
		GlobalTypes.PAY_TYPE_WHICH = 0;
		new AlertDialog.Builder(this)
				.setCancelable(false)
				.setTitle("请选择付款方式")
				.setSingleChoiceItems(GlobalTypes.PAY_TYPES_RECHARGE, GlobalTypes.PAY_TYPE_WHICH,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								GlobalTypes.PAY_TYPE_WHICH = which;

							}
						})
				.setPositiveButton("取消", new DialogInterface.OnClickListener() {

					// The button labelled cancel only closes the dialog.
					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				})
				.setNegativeButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The chosen index is looked up in PAY_TYPES, and the entry's id, not the
						// index, picks the screen. Id 0 opens Pay4AlipayActivity with request code
						// 1, and id 1 opens Pay4WeChatpayActivity with request code 2. Any other
						// id closes the dialog without starting anything.
						SimpleTypeVo simpleTypeVo = GlobalTypes.PAY_TYPES[GlobalTypes.PAY_TYPE_WHICH];
						if (simpleTypeVo.getId() == 0) {
							Intent intent = new Intent();
							PayInfo payInfo = new PayInfo();
							// The amount is formatted to two decimal places and parsed back to a
							// float before it goes into the PayInfo extra.
							payInfo.setPrice(Float.parseFloat(StringFormatUtils
									.instance().format(money, 2)));
							payInfo.setName(name);
							payInfo.setDescription(info);
							intent.putExtra("PayInfo", payInfo);
							intent.setClass(IceBasePayActivity.this.$this,
									Pay4AlipayActivity.class);
							startActivityForResult(intent, 1);
						} else if (simpleTypeVo.getId() == 1) {
							Intent intent = new Intent();
							PayInfo payInfo = new PayInfo();
							payInfo.setPrice(Float.parseFloat(StringFormatUtils
									.instance().format(money, 2)));
							payInfo.setName(name);
							payInfo.setDescription(info);
							intent.putExtra("PayInfo", payInfo);
							intent.setClass(IceBasePayActivity.this.$this,
									Pay4WeChatpayActivity.class);
							startActivityForResult(intent, 2);
						}
					}
				}).show();
	}
}
