/*
 * Dialog that records a voice clip while a button is held and plays back a new or existing clip.
 * Holding the button starts a MediaRecorder writing to a temporary file and a frame timer that
 * animates the microphone image and counts elapsed time. Releasing it stops recording, reports the
 * file path and duration to the RecordResultListener, and closes the dialog. With an existing
 * VoiceVo, the dialog instead offers play and delete. A second timer polls the MediaPlayer to move
 * the seek bar during playback. dismiss stops playback and releases the player.
 */
package ice.lanvivia.mydialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import ice.lanvivia.R;
import ice.lanvivia.mydialog.listener.RecordResultListener;
import ice.lanvivia.mydialog.vo.VoiceVo;
import ice.lanvivia.myutil.TimeUtils;
import ice.lanvivia.myutil.VoiceUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 录音Dialog
 */
@SuppressLint({ "HandlerLeak", "InlinedApi" })
public class RecordDialog extends Dialog {
	private Button btnClose;
	private MediaRecorder mRecorder;
	private MediaPlayer mMediaplayer;
	// mRecoState is 0 before recording and 1 once it has started; times counts frame ticks of
	// delayTime (100 ms), so times * delayTime is the elapsed time in ms.
	private int mRecoState = 0, delayTime= 100, times = 0;
	private TextView tvStartRecord, tvResult, tvRecogImg; 
	private Button btnHold, btnDel, btnVoicePlay;
	private SeekBar sbVioce;
	private TimerTask frameTask;
	// Set by cancelTask so frame messages already queued are ignored and do not overwrite the
	// reset image.
	private boolean skipTask;
	private Timer frameTimer;
	private View view;
	private RecordResultListener listener;
	private boolean isDel = false;
	private Timer mTimer = new Timer();//定时器
	// vioceFilePath is only assigned when the hold button is released; the temporary path is fixed
	// when the dialog is constructed.
	private String vioceFilePath, tempVioceFilePath;
	private VoiceVo voice;
	
	//handler用来接收消息，更新录音动画和时长
	public Handler handler = new Handler(new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			if(!skipTask) {
				switch (msg.what) {
					case 0: {
						tvRecogImg.setBackgroundResource(R.drawable.recog001);
						break;
					}
					case 1: {
						tvRecogImg.setBackgroundResource(R.drawable.recog002);
						break;
					}
					case 2: {
						tvRecogImg.setBackgroundResource(R.drawable.recog003);
						break;
					}
					case 3: {
						tvRecogImg.setBackgroundResource(R.drawable.recog004);
						break;
					}
					case 4: {
						tvRecogImg.setBackgroundResource(R.drawable.recog005);
						break;
					}
					case 5: {
						tvRecogImg.setBackgroundResource(R.drawable.recog006);
						break;
					}
					case 6: {
						tvRecogImg.setBackgroundResource(R.drawable.recog007);
						break;
					}
					case 7: {
						tvRecogImg.setBackgroundResource(R.drawable.recog008);
						break;
					}
					// Elapsed-time update; for example, times 30 gives 3000 ms for TimeUtils to
					// format.
					case -1: {
						tvResult.setText(TimeUtils.instance().format(times * delayTime));
						break;
					}
					case -2: {
						tvResult.setText("00:00:00");
						break;
					}
					// Also reached by frame index 8, which the % 9 in startTask produces, so each
					// cycle ends on the start image.
					default: {
						tvRecogImg.setBackgroundResource(R.drawable.recogstart);
						break;
					}
				}
			}
			return false;
		}
	});
	
	public RecordDialog(Context context, View view, RecordResultListener listener, VoiceVo voice) {
		super(context, R.style.RecordDialogTheme);
		this.listener = listener;
		this.view = view;
		this.voice = voice;
		// The temporary file name is derived from System.nanoTime() at construction.
		tempVioceFilePath = VoiceUtils.instance().getVoiceFilePath(System.nanoTime());
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_voice_record_recognizer);
		mMediaplayer = new MediaPlayer();
		mMediaplayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		// Runs every 100 ms for the dialog's life, but mTimerTask posts only while the player is
		// playing.
		mTimer.schedule(mTimerTask, 0, delayTime);

		initRecognizerUI();
	}
	
	public Handler handlerPlay = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			// The seek bar's maximum is the clip duration set on play, so the progress and the
			// time text are both in ms.
			sbVioce.setProgress(mMediaplayer.getCurrentPosition());
			tvResult.setText(TimeUtils.instance().format(mMediaplayer.getCurrentPosition()));
			return false;
		}
	});
	
	private TimerTask mTimerTask = new TimerTask() {
		@Override
		public void run() {
			if(mMediaplayer.isPlaying()) {
				handlerPlay.sendEmptyMessage(0);
			}
		}
	};
	
	/**
	 * 语音相关
	 */
	private void initRecognizerUI() {
		tvStartRecord = (TextView) findViewById(R.id.start_record);
		tvStartRecord.setMovementMethod(ScrollingMovementMethod.getInstance());
		tvResult = (TextView) findViewById(R.id.result);
		tvResult.setMovementMethod(ScrollingMovementMethod.getInstance());
		tvRecogImg = (TextView) findViewById(R.id.tv_recog_img);
		sbVioce = (SeekBar) findViewById(R.id.sb_vioce);
		btnVoicePlay = (Button) findViewById(R.id.btn_voice_play);
		btnVoicePlay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(tempVioceFilePath != null && tempVioceFilePath.length() > 0) {
					try {
						sbVioce.setVisibility(View.VISIBLE);
						mMediaplayer.reset();
						// Plays the existing voice's file when one was given; otherwise it plays
						// the temporary recording.
						File file = new File(voice == null ? tempVioceFilePath : voice.getPath());
						FileInputStream fis = new FileInputStream(file);
						mMediaplayer.setDataSource(fis.getFD());// 设置数据源
						mMediaplayer.prepare();
						sbVioce.setMax(mMediaplayer.getDuration());
						mMediaplayer.start();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});
		btnClose = (Button) findViewById(R.id.btn_close);
		btnClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dismiss();
			}
		});
		btnDel = (Button) findViewById(R.id.btn_del);
		btnDel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// times is reset before reporting, so a deleted voice is reported with a null path
				// and a duration of 0.
				times = 0;
				File file = new File(tempVioceFilePath);
				if(file.isFile()) {
					file.delete();
				}
				tvResult.setText("");
				btnVoicePlay.setVisibility(View.INVISIBLE);
				btnDel.setVisibility(View.INVISIBLE);
				stopPlay();
				if(voice != null) {
					// isDel also makes a later back key report the deletion again.
					isDel = true;
					if(listener != null) {
						listener.dialogForResult(view, null, times * delayTime);
						dismiss();
					}
				}
			}
		});
		btnHold = (Button) findViewById(R.id.btn_hold);
		btnHold.setOnTouchListener(new View.OnTouchListener() {
			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_DOWN) {
					btnHold.setText("松开 结束");
					tvStartRecord.setText("");
					tvStartRecord.setVisibility(View.VISIBLE);
					if(mRecoState == 0) { //尚未开始录音
						// A recording starts only from state 0 and only if startRecognizer returns
						// 0; a failed start leaves the state at 0.
						if(startRecognizer() == 0) { //开始录音
							mRecoState = 1; //录音已启动
						}
					}
				}else if(event.getAction() == MotionEvent.ACTION_UP) {
					mRecorder.stop();
					cancelTask();
					//记录录音
					vioceFilePath = tempVioceFilePath;
					if(listener != null) {
						// getVoiceFilePath yields null if the recorded file does not exist;
						// duration is ticks times 100 ms.
						listener.dialogForResult(view,getVoiceFilePath(), times * delayTime);
					}
					dismiss();
				}
				return false;
			}
		});
		// A voice with a positive length opens in play/delete mode with the hold button hidden;
		// otherwise only recording is offered.
		if (voice != null && voice.getTimeLong() > 0) {
			btnVoicePlay.setVisibility(View.VISIBLE);
			btnDel.setVisibility(View.VISIBLE);
			btnHold.setVisibility(View.INVISIBLE);
			tvResult.setText(TimeUtils.instance().format(voice.getTimeLong()));
		} else {
			btnVoicePlay.setVisibility(View.INVISIBLE);
			btnHold.setVisibility(View.VISIBLE);
			btnDel.setVisibility(View.INVISIBLE);
		}
	}
	
	private void stopPlay() {
		if (mMediaplayer.isPlaying()) {
			try {
				mMediaplayer.stop();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		sbVioce.setVisibility(View.GONE);
	}
	
	//开始录音
	private int startRecognizer() {
		File file = new File(tempVioceFilePath);
		// An earlier recording at the same temporary path is deleted before a new one starts.
		if(file.isFile()) {
			file.delete();
		}
		mRecorder = new MediaRecorder();
		mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		mRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
		mRecorder.setOutputFile(tempVioceFilePath);
		mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
		try {
			mRecorder.prepare();
			mRecorder.start();
			// Stops any playback and hides play and delete while recording; startTask then begins
			// the animation and the clock.
			stopPlay();
			btnDel.setVisibility(View.INVISIBLE);
			btnVoicePlay.setVisibility(View.INVISIBLE);
			startTask();
		} catch (IOException e) {
			e.printStackTrace();
			tvStartRecord.setText("启动失败");
			tvRecogImg.setEnabled(true);
			// -1 tells the touch handler not to mark the recording as started.
			return -1;
		}
		return 0;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			// The back key discards the temporary recording; the listener hears about it only
			// after a delete.
			File file = new File(tempVioceFilePath);
			if(file.isFile()) {
				file.delete();
			}
			if(listener != null && isDel == true) {
				listener.dialogForResult(view, null, times * delayTime);
			}
			dismiss();
		}
		return super.onKeyDown(keyCode, event);
	}


	public void startTask(){
		skipTask = false;
		times = 0;
		frameTimer = new Timer(false);
		frameTask = new TimerTask() {
			int btnIndex = 0;
			@Override
			public void run() {
				// btnIndex counts up without bound, and % 9 maps it to frames 0 to 8, looping
				// every 900 ms.
				int index = btnIndex++ % 9;
				Message message = new Message();
				message.what = index;
				handler.sendMessage(message);
				times ++;
				// True on every tenth tick (10 × 100 = 1000), so the clock text updates once a
				// second.
				if(times * delayTime % 1000 == 0) {
					handler.sendEmptyMessage(-1);
				}
			}
		};
		// The first frame comes after one delay; the -2 message first shows 00:00:00.
		frameTimer.schedule(frameTask, delayTime, delayTime);
		handler.sendEmptyMessage(-2);
	}
	
	public void cancelTask(){
		// The timer is cancelled, so startTask creates a new Timer for each recording.
		skipTask = true;
		if(frameTask != null){
			frameTask.cancel();
		}
		if(frameTimer != null){
			frameTimer.cancel();
		}
		tvRecogImg.setBackgroundResource(R.drawable.recogstart);
	}
	
	//获取录音路径
	private String getVoiceFilePath() {
		// Returns null when nothing was recorded or the file no longer exists.
		String voiceFilePath = null;
		if(vioceFilePath != null) {
			File file = new File(vioceFilePath);
			if(file.isFile()) {
				voiceFilePath = vioceFilePath;
			}
		}
		return voiceFilePath;
	}
	
	@Override
	public void dismiss() {
		super.dismiss();
		// Playback is stopped and its polling task cancelled before the player is released, so
		// neither touches a released player.
		stopPlay();
		mTimerTask.cancel();
		mMediaplayer.release();
	}
}
