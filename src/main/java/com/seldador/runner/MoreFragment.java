/*
 * Fragment for the More page: rows that open the settings, user info, data, offline map,
 * recommendation, feedback and account screens, plus a version row. On first view creation it
 * builds an Upgrader, seeds latestVersion with the running app's version and starts a version
 * check. onVersionChecked stores the result and shows a dot when that version is newer, and a
 * click on the version row opens the upgrade dialog only in that case. onResume shows a user-info
 * dot when the login has an empty email and account type 0.
 */
package com.seldador.runner;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seldador.account.AccountActivity;
import com.seldador.account.UserInfoActivity;
import com.seldador.base.BaseFragment;
import com.seldador.model.LoginCustomer;
import com.seldador.model.Version;
import com.seldador.upgrade.Upgrader;
import com.seldador.util.AppVersion;

public class MoreFragment extends BaseFragment implements View.OnClickListener {
	// 主页View
	private View rootView;

	// 设置文字View
	private TextView settingView;
	// 数据文字View
	private TextView dataView;
	// 地图文字View
	private TextView mapView;
	// 版本号文字View
	private TextView versionNoView;
	// 好友推荐
	private TextView recommendView;

	// 意见反馈
	private TextView feedbackView;
	// 账号信息
	private TextView accountView;
	// 版本号布局
	private RelativeLayout versionLayout;
	// 用户信息布局
	private RelativeLayout userInfoLayout;
	// 用户提示
	private ImageView userInfoDot;
	// 版本提示
	private ImageView versionDot;

	// 版本检查类
	private Upgrader upgrader;
	// 最新版本
	private Version latestVersion;

	@Override
	public final void onVersionChecked(Version version) {
		// The version is stored even when it is not newer, so the version row's click test always
		// compares against the last checked value.
		latestVersion = version;
		if (version.greater(AppVersion.createVersion())) {
			versionDot.setVisibility(View.VISIBLE);
		}
		else {
			versionDot.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		// Every listener set in onCreateView routes here and is told apart by view id; an id not
		// listed falls to default and does nothing.
		switch (v.getId()) {
		// 点击应用跳转
		case R.id.setting:
			getActivity().startActivity(new Intent(getActivity(), SettingActivity.class));
			break;
		// 点击应用跳转
		case R.id.layout_userinfo:
			getActivity().startActivity(new Intent(getActivity(), UserInfoActivity.class));
			break;
		// 跳转
		case R.id.data:
			getActivity().startActivity(new Intent(getActivity(), DataManageActivity.class));
			break;
		// 跳转
		case R.id.map:
			getActivity().startActivity(new Intent(getActivity(), MapDownloadActivity.class));
			break;
		// 跳转
		case R.id.recommend:
			getActivity().startActivity(new Intent(getActivity(), RecommendActivity.class));
			break;
		// 有新版本时提示升级
		case R.id.layout_version:
			// Until a check has returned, latestVersion holds the current app version, so this
			// compares the app version with itself.
			if (latestVersion != null && latestVersion.greater(AppVersion.createVersion())) {
				upgrader.showUpgradeDialog(latestVersion);
			}
			break;
		// 跳转
		case R.id.feedback:
			getActivity().startActivity(new Intent(getActivity(), FeedbackActivity.class));
			break;
		// 账户信息展示
		case R.id.account:
			Intent intent = new Intent(getActivity(), AccountActivity.class);
			// Started through the host activity with request code 102, so the result arrives at
			// that activity's onActivityResult, not at this fragment.
			getActivity().startActivityForResult(intent, 102);
			break;
		default:
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		if (rootView == null) {
			// 指定布局文件
			rootView = inflater.inflate(R.layout.fragment_more, null);
			// 新建更新器
			upgrader = new Upgrader(getActivity());
			// 新建当前版本号
			latestVersion = AppVersion.createVersion();
			// 查询最新版本号
			checkLatestVersion();
			// 获得控件
			{
				if (rootView != null) {
					settingView = (TextView) rootView.findViewById(R.id.setting);
					dataView = (TextView) rootView.findViewById(R.id.data);
					mapView = (TextView) rootView.findViewById(R.id.map);
					recommendView = (TextView) rootView.findViewById(R.id.recommend);
					feedbackView = (TextView) rootView.findViewById(R.id.feedback);
					accountView = (TextView) rootView.findViewById(R.id.account);
					userInfoDot = (ImageView) rootView.findViewById(R.id.userinfo_dot);
					versionDot = (ImageView) rootView.findViewById(R.id.version_dot);
					versionNoView = (TextView) rootView.findViewById(R.id.version_no);
					versionLayout = (RelativeLayout) rootView.findViewById(R.id.layout_version);
					userInfoLayout = (RelativeLayout) rootView.findViewById(R.id.layout_userinfo);

					// 设置监听器
					{
						settingView.setOnClickListener(this);
						userInfoLayout.setOnClickListener(this);
						dataView.setOnClickListener(this);
						mapView.setOnClickListener(this);
						recommendView.setOnClickListener(this);
						versionLayout.setOnClickListener(this);
						feedbackView.setOnClickListener(this);
						accountView.setOnClickListener(this);
					}
					// 启用当前版本
					{
						// The dot stays hidden until onVersionChecked decides whether a newer
						// version exists.
						versionDot.setVisibility(View.INVISIBLE);
						// The label is built from the fixed parts 1, 0 and 8 with an empty code,
						// not from AppVersion, so changing the app version does not change this
						// label.
						Version version = new Version();
						version.setMajorNum(1);
						version.setMinorNum(0);
						version.setBuildNum(8);
						version.setVerCode("");
						versionNoView.setText(version.getVersion());
					}
				}
			}
		}

		// 从原父容器中移除，以便复用已创建的View
		ViewGroup parent = (ViewGroup) rootView.getParent();
		// A view that still has a parent cannot be added to a new container, so the reused
		// rootView must be detached first.
		if (parent != null) {
			parent.removeView(rootView);
		}

		return rootView;

	}

	@Override
	public void onResume() {
		super.onResume();
		// userInfoDot is null until onCreateView has run, so an early resume only skips the dot
		// update.
		if (userInfoDot != null) {
			if (LoginCustomer.getInstance().getEmail().isEmpty() && LoginCustomer.getInstance().getAccountType() == 0) {
				userInfoDot.setVisibility(View.VISIBLE);
			}
			else {
				userInfoDot.setVisibility(View.INVISIBLE);
			}
		}
	}
}
