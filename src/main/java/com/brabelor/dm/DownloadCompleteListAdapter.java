package com.brabelor.dm;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Rows of the folder tab: file name and date of each completed download.
 */
public class DownloadCompleteListAdapter extends ArrayAdapter<DownloadInfo> {

	public DownloadCompleteListAdapter(Context context, ArrayList<DownloadInfo> alDownloads) {
		super(context, R.layout.download_complete_row, alDownloads);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.download_complete_row, parent, false);
		DownloadInfo info = getItem(position);
		((TextView) convertView.findViewById(R.id.download_complete_txt_name)).setText(info.FileName);
		((TextView) convertView.findViewById(R.id.download_complete_txt_date)).setText(info.DateTime);
		return convertView;
	}
}
