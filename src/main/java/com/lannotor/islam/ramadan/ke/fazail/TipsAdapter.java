/*
 * Lists one row per page, taking the row count from MainActivity.totPage. Each row shows a "Page
 * No" label and a two-digit page number on alternating backgrounds. Rows are recycled through a
 * Holder stored as the view's tag.
 */
package com.lannotor.islam.ramadan.ke.fazail;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TipsAdapter extends BaseAdapter
{

	/**
	 * Caches a row's views, so a recycled row skips findViewById.
	 */
	class Holder
	{
		TextView pageNo,pageTxt;
		LinearLayout mainLayout = null;
	}

	Context context;
	SharedPreferences sPrefrence;
	
	public TipsAdapter(Context context)
	{
		this.context = context;
	}
	
	@Override
	public int getCount()
	{
		// Every position from 0 to totPage - 1 gets a row.
		return MainActivity.totPage;
	}

	@Override
	public Object getItem(int position)
	{	
		return "";
	}

	@Override
	public long getItemId(int position)
	{
		return 0;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		final Holder holder;
		// Only a new row is inflated and tagged; a recycled row gets its Holder back from getTag.
		if(convertView == null)
		{
			holder=new Holder();
			sPrefrence= PreferenceManager.getDefaultSharedPreferences(context);
			LayoutInflater inflater = (LayoutInflater) context.getSystemService
			      (Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.tips_context, parent, false);
			holder.pageTxt = convertView.findViewById(R.id.pageTxt);
			holder.pageNo = convertView.findViewById(R.id.pageNo);
			holder.mainLayout = convertView.findViewById(R.id.mainLayout);
			convertView.setTag(holder);
		}
		else
		{
			holder = (Holder) convertView.getTag();
		}
		
		try
		{
			
			holder.pageTxt.setText("Page No ");
			// Positions start at 0 and pages at 1, so position 0 shows "01".
			holder.pageNo.setText(getPageNO(position+1));
					
			// Even positions use table_bar2 and odd positions table_bar3, which stripes the list.
			if(position%2==0)
			{
				holder.mainLayout.setBackgroundResource(R.drawable.table_bar2);
			}
			else
			{
				holder.mainLayout.setBackgroundResource(R.drawable.table_bar3);				
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
		
		return convertView;
	}
	
	public String getPageNO(int index)
	{
		String pageTxt="";
		// Pads only single-digit values: 7 gives "07", while 12 stays "12".
		if(index < 10)
			pageTxt= "0"+index;
		else
			pageTxt=index+"";
		
		return pageTxt;
	}

}
