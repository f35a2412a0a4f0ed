/*
 * Shows document type names in a dialog and reports the tapped choice to a Handler. Outside the US
 * locale, with the Cyvaren server in use, "Business Cards" and "Receipts" are dropped from a copy
 * of the list, and the preselected index is remapped to that copy. A tap is mapped back to its
 * index in the unfiltered list and sent as a MESSAGE_CHANGE_ITEM_TYPE message before the dialog
 * closes.
 */
package com.cyvaren.mobilecapture.views;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.cyvaren.mobilecapture.AppPreferences;
import com.cyvaren.mobilecapture.R;
import com.cyvaren.mobilecapture.utilities.Globals;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class DocTypeDialog extends FullWidthDialog {

	private Context context = null;
	private ListView docTypeList = null;
	private List<String> docTypes = null;
	private List<String> filteredDocTypes = null;
	private com.cyvaren.mobile.sdk.adapters.ChangeDocTypeAdapter docTypeAdapter;
	/**
	 * Indexes the unfiltered list when passed in. onCreate rewrites it to index the filtered copy,
	 * or sets it to -1 for no selection.
	 */
	private int selectedIndex = -1;
	private String selectedDocType;
	private Handler handler = null;

	public DocTypeDialog(Context context, List<String> docTypes, int selectedIndex,
			Handler handler) {
		super(context);
		this.context = context;
		this.docTypes = docTypes;
		this.filteredDocTypes = new ArrayList<String>(docTypes);
		this.selectedIndex = selectedIndex;
		this.handler = handler;

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.dialog_change_doc_type_list);
		setCanceledOnTouchOutside(true);
		docTypeList = (ListView) findViewById(R.id.lv_docs_list);

		// When not negative, the index must be below docTypes.size(). The name is kept so the
		// selection can be found again after filtering.
		if(this.selectedIndex>=0)
			selectedDocType = docTypes.get(selectedIndex);

		if(!context.getResources().getConfiguration().locale.equals(Locale.US)){
			if(AppPreferences.getInstance().isUseCyvarenServer()){
				for(int i=0;i<filteredDocTypes.size();i++){
					if(filteredDocTypes.get(i).equalsIgnoreCase("Business Cards")
							|| filteredDocTypes.get(i).equalsIgnoreCase("Receipts")){
						// Example: docTypes is Invoices, Receipts, Forms with index 2. Receipts is
						// removed at i=1, and i-- revisits that slot, so Forms is found at 1 and
						// the index becomes 1.
						if(selectedDocType!=null && selectedDocType.equalsIgnoreCase(filteredDocTypes.get(i)))
							this.selectedIndex = -1;
						filteredDocTypes.remove(i);
						i--;
					}else{
						if(selectedDocType!=null && selectedDocType.equalsIgnoreCase(filteredDocTypes.get(i)))
							this.selectedIndex = i;
					}
				}
			}
		}

		docTypeAdapter = new com.cyvaren.mobile.sdk.adapters.ChangeDocTypeAdapter(context, filteredDocTypes, selectedIndex);
		docTypeList.setAdapter(docTypeAdapter);

		docTypeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				int index = position;
				String docType = filteredDocTypes.get(index);

				// search for position in docTypes
				for(int i = 0 ; i < docTypes.size() ; i++) {
					if(docTypes.get(i).equalsIgnoreCase(docType)) {
						index = i;
						break;
					}
				}

				// index will now hold the correct one
				Message changeItemTypeMessage = new Message();
				changeItemTypeMessage.what = Globals.Messages.MESSAGE_CHANGE_ITEM_TYPE.ordinal();
				// arg1 is an index into the original docTypes. With duplicate names, the first
				// case-insensitive match wins.
				changeItemTypeMessage.arg1 = index;
				handler.sendMessage(changeItemTypeMessage);
				dismiss();
			}
		});
	}

}
