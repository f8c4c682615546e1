/*
 * Drives the me tab: onCreateView inflates the layout and bindViews looks up every row and switch,
 * attaches listeners and restores the two switches from stored preferences. One onClick switch on
 * the view id handles all taps, toggling a switch and saving its state, or starting another
 * activity, the store page or a share chooser. The search icon and edit box are wired to a
 * SearchHelper created in bindViews.
 */
package app.player.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.List;

import app.player.SearchHelper;
import talmedex.tingshu.ApplicationController;
import talmedex.tingshu.BendStoreActivity;
import talmedex.tingshu.FeedBack;
import talmedex.tingshu.FirstImplementionsActivity;
import talmedex.tingshu.HGHUVaYinshiActivity;
import talmedex.tingshu.HGHUXieyiActivity;
import talmedex.tingshu.R;
import talmedex.tingshu.likeactivity;

public class MeFragment extends Fragment implements View.OnClickListener {

    public View rootView;

    /**
     * Its selected state mirrors preference sp_key_eye_shield_switch and the application's
     * eyeShieldEnabled flag.
     */
    public ImageView eyeShieldSwitch;// 护眼模式

    public RelativeLayout evaluateRow;// 评价

    /**
     * Its selected state mirrors preference sp_key_no_wifi_play_video_switch; no in-memory flag is
     * kept for it.
     */
    public ImageView noWifiSwitch;// 非wifi情况下播放视频

    public RelativeLayout feedbackRow;

    public RelativeLayout privacyRow; // 隐私

    public RelativeLayout protocolRow;

    public RelativeLayout shareRow;// 推荐给朋友



    public RelativeLayout likeRow;
    public RelativeLayout favoritesRow;


    public ImageView searchIcon;
  



    public EditText searchEdit;
 

    public TextView titleView;// 我的

    public MeFragment() {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The result is unused, so the only effect is the cast, which throws if the host is
        // another activity type.
        FirstImplementionsActivity firstActivity = (FirstImplementionsActivity) getActivity();
       
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // A new view is inflated on each call, and bindViews must follow it so its lookups have a
        // root.
        rootView = inflater.inflate(R.layout.fragent_me, container, false);
        bindViews();
       
        return rootView;
    }

 


	/**
	 * Created in bindViews and released in onStart, so onStart relies on onCreateView having run first.
	 */
	public  SearchHelper searchHelper;
    /**
     * 初始化各种组件
     */
    public void bindViews() {

        // Every lookup assumes the view exists in fragent_me; a missing id leaves the field null
        // and the listener call below throws.
        eyeShieldSwitch = (ImageView) rootView.findViewById(R.id.iv_eyeshield_switch);

        evaluateRow = (RelativeLayout) rootView.findViewById(R.id.rl_me_evaluate);
        noWifiSwitch = (ImageView) rootView.findViewById(R.id.switch_no_wifi_play);
        feedbackRow = (RelativeLayout) rootView.findViewById(R.id.rl_me_feedback);
        protocolRow = (RelativeLayout) rootView.findViewById(R.id.rl_me_protocol);
        privacyRow = (RelativeLayout) rootView.findViewById(R.id.rl_me_yinsi);

        shareRow = (RelativeLayout) rootView.findViewById(R.id.rl_me_tuijian);
        likeRow = (RelativeLayout) rootView.findViewById(R.id.ll_me_like);
        favoritesRow = (RelativeLayout) rootView.findViewById(R.id.rl_me_shouchang);
        searchIcon = (ImageView) rootView.findViewById(R.id.search_bar);
        searchEdit = (EditText) rootView.findViewById(R.id.edit_search);
        titleView = (TextView) rootView.findViewById(R.id.mtitle);
         // The same SearchHelper serves as the icon's click listener and the edit box's editor
         // action listener.
         searchHelper = new SearchHelper(getActivity(), searchIcon, searchEdit, titleView, "我的");
        searchIcon.setOnClickListener(searchHelper);
        searchEdit.setOnEditorActionListener(searchHelper);

        // 注册监听器
        eyeShieldSwitch.setOnClickListener(this);
        // All rows share this fragment as listener, so the onClick switch on id tells them apart.
        evaluateRow.setOnClickListener(this);
        noWifiSwitch.setOnClickListener(this);
        feedbackRow.setOnClickListener(this);
        privacyRow.setOnClickListener(this);
        protocolRow.setOnClickListener(this);
        shareRow.setOnClickListener(this);
        likeRow.setOnClickListener(this);
        favoritesRow.setOnClickListener(this);

        // Switches start from the stored values, unselected when nothing was ever saved.
        noWifiSwitch.setSelected(ApplicationController.getPreferences().getBoolean("sp_key_no_wifi_play_video_switch", false));
        eyeShieldSwitch.setSelected(ApplicationController.getPreferences().getBoolean("sp_key_eye_shield_switch", false));
    }



   
    

    @Override
    public void onStart() {

        super.onStart();
        searchHelper.release();
    }

    @Override
    public void onClick(final View v) {
        // Only the nine views registered in bindViews reach here; an unknown id falls to default
        // and does nothing.
        switch (v.getId()) {

            case R.id.iv_eyeshield_switch:
                // The current selected state is the source of truth: it is flipped, written with a
                // synchronous commit, then copied to the application flag so the flag matches the
                // stored value.
                if (eyeShieldSwitch.isSelected()) {
                    eyeShieldSwitch.setSelected(false);
                    ApplicationController.getPreferences().edit().putBoolean("sp_key_eye_shield_switch", false).commit();

                    ApplicationController.getInstance().eyeShieldEnabled = false;
                } else {
                    eyeShieldSwitch.setSelected(true);
                    ApplicationController.getPreferences().edit().putBoolean("sp_key_eye_shield_switch", true).commit();
                    ApplicationController.getInstance().eyeShieldEnabled = true;
                }
                break;

           
            case R.id.switch_no_wifi_play:
                if (noWifiSwitch.isSelected()) {
                    noWifiSwitch.setSelected(false);
                    ApplicationController.getPreferences().edit().putBoolean("sp_key_no_wifi_play_video_switch", false).commit();
                } else {
                    noWifiSwitch.setSelected(true);
                    ApplicationController.getPreferences().edit().putBoolean("sp_key_no_wifi_play_video_switch", true).commit();
                }
                break;

            case R.id.rl_me_evaluate:
                // When no store app answers the probe, the tap does nothing; otherwise the details
                // page for this app's own package opens.
                if(isMarketAvailable(getActivity())){
                    Intent intent = new Intent("android.intent.action.VIEW",
                            Uri.parse("market://details?id="+getActivity().getPackageName()));
                    // NEW_TASK lets the store page start as its own task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
                break;
			case R.id.rl_me_feedback:
				startActivity(new Intent(getActivity(), FeedBack.class));
				break;
			case R.id.rl_me_protocol:
				startActivity(new Intent(getActivity(), HGHUXieyiActivity.class));
				break;
			case R.id.rl_me_yinsi:
				startActivity(new Intent(getActivity(), HGHUVaYinshiActivity.class));
				break;

            case R.id.rl_me_tuijian:
                // A plain-text share with a chooser, so the user picks the target app each time.
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "分享");// 选择分享界面的标题
                shareIntent.putExtra(Intent.EXTRA_TEXT, "http://audiobooks.example//index.php");
                startActivity(Intent.createChooser(shareIntent, "分享"));

                break;

            case R.id.ll_me_like:
                startActivity(new Intent(getActivity(), likeactivity.class));
                break;

            case R.id.rl_me_shouchang:
                startActivity(new Intent(getActivity(), BendStoreActivity.class));
                break;
            default:
                break;
        }
    }

   



    /**
     * Probes with a fixed package id rather than this app's, asking the package manager for
     * activities that accept the market URI by default; the intent carries data but no action.
     */
    public static boolean isMarketAvailable(Context context){
        Intent intent = new Intent();
        intent.setData(Uri.parse("market://details?id="+"android.browser"));
        PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> resolveInfoList = packageManager
                .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        // Returns true when at least one activity matches, false when none.
        if (resolveInfoList.size() == 0) {
            

            return false;
        }
        return true;
    }
}
