/*
 * Feeds a ListView with one row per UserFaceResource. Each row shows the face name and shows a
 * marker when the resource is enabled. Its view button opens the name as an Instagram profile
 * address, in the Instagram package when that is installed and in any handler of the address
 * otherwise. Its join button passes the row's resource to the UserListDialogListener set through
 * setListener.
 */
package com.zalvira.facemorphing.makerapp.jh8.widget;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalvira.facemorphing.makerapp.jh8.R;
import com.zalvira.facemorphing.makerapp.jh8.faceresource.UserFaceResource;
import org.cyvirix.lib.constants.PackageNames;
import org.cyvirix.lib.install.AppInstallChecker;

import java.util.List;

public class UserListAdapter extends BaseAdapter {

	private Context context;
	private List<UserFaceResource> users;

	public UserListAdapter(Context context, List<UserFaceResource> users) {
		this.context = context;
		this.users = users;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so getView is never called for it.
		return users == null ? 0 : users.size();
	}

	@Override
	public Object getItem(int position) {
		return users == null ? null : users.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = convertView;

		// Rows are reused. Every field below is therefore set on each bind, so nothing carries
		// over from a previous row.
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.list_useritem,
					parent, false);
		}

		View newView = view.findViewById(R.id.newuser);
		// The marker is reset to invisible first, so a reused row that showed it hides it again.
		newView.setVisibility(View.INVISIBLE);
		if (users.get(position).isEnabled()) {
			newView.setVisibility(View.VISIBLE);
		}

		TextView textView = view.findViewById(R.id.userID);
		textView.setText(users.get(position).getFaceName());

		View seeingView = view.findViewById(R.id.seeinig);
		// The listeners are replaced on each bind and capture this bind's position.
		seeingView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (AppInstallChecker.isInstagramInstalled(context)) {
					// Failures from startActivity, such as having no handler, are swallowed, and
					// the tap then does nothing.
					try {
						context.startActivity(instagramIntent(users.get(position).getFaceName()));
					} catch (Throwable e) {

					}
				} else {
					try {
						context.startActivity(fallbackIntent(users.get(position).getFaceName()));
					} catch (Throwable e) {

					}

				}

			}
		});

		View joinView = view.findViewById(R.id.joinuser);
		joinView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				if(listener != null)
				{
					listener.onUserJoin(users.get(position));
				}
				
			}
		});
		return view;
	}

	private Intent instagramIntent(String name) {
		Intent intent = new Intent(Intent.ACTION_VIEW)
				.setData(Uri.parse("http://instagram.com/_u/" + name));
		// Restricting the intent to this package opens the address only in that app.
		intent.setPackage(PackageNames.instagramPackage);

		return intent;
	}

	private Intent fallbackIntent(String name) {
		Intent intent = new Intent(Intent.ACTION_VIEW,
				Uri.parse("http://instagram.com/_u/" + name));

		return intent;
	}

	/**
	 * This is package-private and set by UserListDialog. When it is null, join taps do nothing.
	 */
	UserListDialog.UserListDialogListener listener;
	
	public void setListener(UserListDialog.UserListDialogListener listener) {
		this.listener = listener;
	}

}
