/*
 * Shows a list of users in a dialog with a cancel control. One UserListDialogListener receives
 * onBack from cancel and onUserJoin from the adapter's join buttons. Neither handler here
 * dismisses the dialog.
 */
package com.zalvira.facemorphing.makerapp.jh8.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.zalvira.facemorphing.makerapp.jh8.R;
import com.zalvira.facemorphing.makerapp.jh8.faceresource.UserFaceResource;
import org.cyvirix.lib.screen.ScreenUtil;

import java.util.List;

public class UserListDialog extends AlertDialog {

	private Context context;
	private List<UserFaceResource> users;

	private UserListDialogListener listener;

	public interface UserListDialogListener {

		public void onUserJoin(UserFaceResource resource);

		public void onBack();
	}

	public UserListDialog(Context context, List<UserFaceResource> users,
			UserListDialogListener listener) {
		super(context);
		this.context = context;
		this.users = users;
		this.listener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_users);

		// On screens wider than 400 dp, the content width becomes the screen width minus 100 dp,
		// converted to pixels. For example, 411 dp gives 311 dp.
		int width = ScreenUtil.getScreenWidthDp(context);
		if (width > 400) {
			ViewGroup.LayoutParams params = findViewById(R.id.userContent)
					.getLayoutParams();
			params.width = ScreenUtil.dip2px(context, width - 100);
		}

		View cancelView = findViewById(R.id.dialogCancel);
		cancelView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (listener != null) {
					listener.onBack();
				}

			}
		});

		// The adapter is built on each onCreate from the list given to the constructor. A null
		// list shows no rows.
		UserListAdapter adapter = new UserListAdapter(context, users);

		// The same listener is handed on, so row joins reach the dialog's caller.
		adapter.setListener(listener);

		ListView listView = findViewById(R.id.userList);
		listView.setAdapter(adapter);

	}

}
