/*
 * Shows a web page in a WebView, chosen by intent extras. A "mainUrlType" MainUrlVo loads its path
 * with no title bar. A "webUrl" WebUrlVo gets a title bar and, for a non-tester user with a key,
 * an encrypted userKey query parameter. The WebViewClient keeps every navigation inside the view
 * and records load errors. The chrome client drives the progress bar and the title, and starts
 * file choosing, whose result comes back through onActivityResult. The back key's behaviour
 * depends on which extra was supplied and on the load state.
 */
package ice.lanvivia;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import ice.lanvivia.app.LanviVia;
import ice.lanvivia.base.IceBaseActivity;
import ice.lanvivia.mylistenter.KingWebChromeClient;
import ice.lanvivia.myview.IceTitleManager;
import ice.lanvivia.myvo.MainUrlVo;
import ice.lanvivia.myvo.WebUrlVo;
import ice.lanvivia.utils.AESUtils;
import ice.lanvivia.view.IceMsg;

import java.io.File;

/**
 * 统一使用Webview加载界面
 *
 */
public class URLActivity extends IceBaseActivity{

	private WebUrlVo webUrl;
	private MainUrlVo mainUrlVo;
	
	private WebView webView;
	private IceTitleManager itm;
	private KingWebChromeClient webChromeClient;
	private ProgressBar pbState;
	/**
	 * onActivityResult tests the literal 1, so this code and that check must stay equal.
	 */
	private final int FILECHOOSER_RESULTCODE = 1;
	
	
	/**
	 * Set by any load error and cleared on each in-view navigation. While true, back closes the
	 * activity.
	 */
	private boolean loadError=false;
	/**
	 * Becomes false the first time progress reaches 100. Until then, back closes the activity
	 * instead of navigating.
	 */
	private boolean firstLoading=true;
	
	/**
	 * Time of the last back press on the main page. A second press within 800 ms exits.
	 */
	private long temptime=0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		webUrl=(WebUrlVo)this.getIntent().getSerializableExtra("webUrl");
		// Without webUrl the plain layout is used with no title bar. Otherwise IceTitleManager
		// sets the same layout together with the title.
		if(webUrl==null){
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.activity_url);
		}else{
			itm=new IceTitleManager(this, R.layout.activity_url, webUrl.getTitle());
		}
		mainUrlVo=(MainUrlVo)this.getIntent().getSerializableExtra("mainUrlType");
		// webView is only assigned in initUI, reached through init, so the loads below must come
		// after this call.
		super.init(this);
		if(mainUrlVo!=null){
			webView.loadUrl(mainUrlVo.getPath());
		}else if(webUrl!=null){
			// Testers and users without a key get the bare URL. Otherwise the key is AES-encoded
			// with desKey's key and appended as a parameter.
			if(!LanviVia.IS_TESTER&&LanviVia.getUserKey()!=null){
				try {
					String param ="userKey="+AESUtils.encode(LanviVia.getUserKey(), LanviVia.desKey.getKey())+"&x="+LanviVia.desKey.getKey();
					// A URL without a query starts one with "?", for example page becomes
					// page?userKey=…&x=…. A URL that already has one, for example page?a=1, gets
					// "&" instead. If encoding throws, nothing is loaded.
					if(webUrl.getUrl().indexOf("?")==-1){
						webView.loadUrl(webUrl.getUrl()+"?"+param);
					}else{
						webView.loadUrl(webUrl.getUrl()+"&"+param);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else{
				webView.loadUrl(webUrl.getUrl());
			}
		}
		
	}

	@Override
	protected void initUI() {
		webView=(WebView)findViewById(R.id.webView);
		pbState=(ProgressBar)findViewById(R.id.pb_load_state);
	}

	@Override
	protected void initListener() {
		
		webView.getSettings().setJavaScriptEnabled(true);
		
		webView.setWebViewClient(new WebViewClient(){
			
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {	
				// Every link is loaded in this WebView rather than handed to another app.
				// Returning true tells the WebView that the load was handled here.
				loadError=false;
				LanviVia.pl(url);
				view.loadUrl(url);				
				return true;
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				loadError=true;
			}
			
		});
		webChromeClient=new KingWebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				// itm is null when the activity was opened without webUrl, so page titles are only
				// shown when a title bar exists.
				if(itm!=null){
					itm.setTitle(title);
				}
			}

	        @Override
	        public void selectFile() {
	        	URLActivity.this.startActivityForResult(createDefaultOpenableIntent(), FILECHOOSER_RESULTCODE);
	        }
	        
	        @Override
            public void onProgressChanged(WebView view, int newProgress) {  
	            // The bar hides at 100 and is shown again when a later load reports lower
	            // progress.
	            if (newProgress == 100) {  
	                pbState.setVisibility(View.GONE);
	                firstLoading=false;
	            } else {  
	                if (View.GONE == pbState.getVisibility()) {  
	                	pbState.setVisibility(View.VISIBLE);
	                }
                    pbState.setProgress(newProgress);  
            }  
                super.onProgressChanged(view, newProgress);  
	        }  
		};
		webView.setWebChromeClient(webChromeClient);
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 1) {
            // Nothing happens unless the page is waiting for a file.
            if (null == webChromeClient.getUploadMessage())
                return;
            Uri result=null;
            if(data !=null && resultCode== Activity.RESULT_OK){
            	result = data.getData();
            }
            // An OK result with no Intent is treated as a camera capture. The file at the chrome
            // client's camera path is used, and a media scan broadcast makes it visible to the
            // gallery.
            if(result==null&&data==null&&resultCode== Activity.RESULT_OK){
            	File cameraFile = new File(webChromeClient.getCameraFilePath());
	           if(cameraFile.exists()){
	        	   result=Uri.fromFile(cameraFile);
	        	   sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", result));
	           }
 	        }
            // The callback always receives a value, null on cancel, and is then cleared so the
            // page is not left waiting.
            webChromeClient.getUploadMessage().onReceiveValue(result);
            webChromeClient.clearUploadMessage();
        }
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		String curUrl=webView.getUrl();
		// With webUrl, back always finishes. Otherwise it finishes after an error or before the
		// first full load. On the main path it needs two presses within 800 ms, and elsewhere it
		// goes back in history. Every key is consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK&& event.getAction() == KeyEvent.ACTION_DOWN) {
			LanviVia.pl("curUrl:"+curUrl);
			if(webUrl!=null){
				finish();
			}else{
				if(loadError){
					finish();
					return true;
				}
				if(firstLoading){
					finish();
					return true;
				}
				if(mainUrlVo!=null){
					if(curUrl!=null&&curUrl.equals(mainUrlVo.getMainPath())){
						if((System.currentTimeMillis()-temptime)>800){
							IceMsg.showMsg(this, "再按一次退出"+mainUrlVo.getTitle());
							temptime=System.currentTimeMillis();
						}else{
							finish();
						}
					}else{
						webView.goBack();
					}
				}
				
			}
		}
		return true;
	}

}
