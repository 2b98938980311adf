/*
 * Handles clicks in a related-news list and LOAD_NEWS_BODY responses for a NewsBodyFragment. A
 * click makes the chosen item current in both the fragment and its repository, shows the headline,
 * updates the timestamp and then asks for the body. The response either shows the body, when it
 * belongs to the current item, or stores it on the matching repository item.
 */
package ro.ralbenex.android.news;

import android.view.View;
import android.widget.AdapterView;

import com.android.volley.VolleyError;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

import ro.ralbenex.android.errors.ErrorCode;
import ro.ralbenex.callbacks.ResponseHandler;
import ro.ralbenex.event.ServerError;
import ro.ralbenex.request.RequestType;
import ro.ralbenex.util.tools.DialogManager;

class NewsItemPresenter implements ResponseHandler, AdapterView.OnItemClickListener {

	final NewsBodyFragment view;
	WeakReference viewRef;

	public NewsItemPresenter(NewsBodyFragment newsBodyFragment) {
		viewRef = new WeakReference(newsBodyFragment);
		view = (NewsBodyFragment) viewRef.get();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View itemView, int clickedPosition, long id) {
		// The related-news dialog is closed before the fragment switches to the chosen item.
		DialogManager.getInstance().dismissById(ErrorCode.RELATED_NEWS_DIALOG_ID.getCode());

		view.currentNews = (NewsItem) parent.getAdapter().getItem(clickedPosition);

		// The repository is updated before loadBody, so the current item is already set when the
		// body request starts.
		view.newsRepository.setCurrent(view.currentNews);
		view.showHeadline();

		NewsBodyFragment.updateTimestamp(view);
		
		view.loadBody();
	}

	
	
	@Override
	public void onError(ServerError error) {
		
	}

	@Override
	public void onResponse(VolleyError request, RequestType type) {
		
	}

	@Override
	public void onJson(JSONObject json, RequestType requestType) {
		// Responses of any other request type are ignored.
		if (requestType == RequestType.LOAD_NEWS_BODY) {
			String newsID = json.optString("ID");
			String newsBody = json.optString("BD");
			
			// A body for another item is stored on that item if the repository has it, so it is
			// ready when that item is opened; bodies for unknown ids are dropped.
			if(!newsID.equals(view.currentNews.getId())){
				NewsItem relatedNewsItem = view.newsRepository.findByName(newsID);
				if(relatedNewsItem!=null){
					relatedNewsItem.setBody(newsBody);
				}
			}else{
				view.showBody(newsBody);
			}
		}

	}

}
