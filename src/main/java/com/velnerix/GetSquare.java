/*
 * Parses a JSON array of records into Square objects and appends them to the list passed in,
 * returning that same list. Each element must carry every key read below.
 */
package com.velnerix;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class GetSquare {

	
	public static ArrayList<Square>  getArraylist(ArrayList<Square> list ,String result){
		
		
			// A parse error, or a missing or mistyped key, ends the loop: items already added stay
			// in the list, the rest are dropped, and the caller gets no exception.
			try {
				JSONArray array = new JSONArray(result);
				
				for( int i = 0 ; i < array.length(); i++ ){
					
					Square square = new Square();
					
					String imageUrl = array.getJSONObject(i).getString("imageUrl" );
				
					int id = array.getJSONObject(i).getInt("id");
					int zan = array.getJSONObject(i).getInt("zan");
					int cai = array.getJSONObject(i).getInt("cai");
					String productSrc = array.getJSONObject(i).getString("productSrc");
					String downLoadUrl = array.getJSONObject(i).getString("downLoadUrl");
					String userName = array.getJSONObject(i).getString("userName");
					String date = array.getJSONObject(i).getString("date");
					String shareValue = array.getJSONObject(i).getString("shareValue");
					
					square.setCai(cai);
					square.setDate(date);
					square.setDownLoadUrl(downLoadUrl);
				
					square.setId(id);
					square.setImageUrl(imageUrl);
					square.setProductSrc(productSrc);
				
					square.setShareValue(shareValue);
					square.setUserName(userName);
					square.setZan(zan);
					list.add(square);
				}
			} catch (JSONException e) {
			
				e.printStackTrace();
			}
			
		
		return list;
	}
}
