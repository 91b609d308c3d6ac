/*
 * Builds a binary tree of members, each node holding a name, a regcode and a JSON record.
 * addToNode searches the tree depth-first for the upline regcode and attaches the new node as its
 * left or right child, choosing the side from the "pos" value in the new node's data. Each child
 * also gets a heap-style index: 2*parent for left and 2*parent+1 for right. setData or addData
 * must therefore run on the new node before it is attached.
 */
package com.zalsavan.rbcmobileapp.data;

import org.json.JSONException;
import org.json.JSONObject;

public class Node{
    private  String mName;
    private  String mRegcode;
    private Node  mLeft;
    private Node  mRight;
    private JSONObject mData;
    //additional data
    Object mTag;
    //for position
    private int mIndex;


public Node(String name, String regcode) {
    mName = name;
    mRegcode = regcode;
}
/**
 * Leaves regcode null, so calling addToNode on such a node throws when it reaches
 * getRegcode().equals.
 */
public Node(Object tag){
	mTag = tag;
	
}

public void setData(JSONObject obj){
	mData = obj;
}

public void addToLeft(Node node){
	mLeft = node;
}

public void addToRight(Node node){
	mRight = node;
}

public Node getLeftNode(){
	return mLeft;
}

public Node getRightNode(){
	return mRight;
}

public JSONObject getData(){
	return mData;
}

public String getName(){
	return mName;
}

public String getRegcode(){
	return mRegcode;
}

 @Override
 public String toString() {
     // Returns null when there is no name; otherwise it returns the lowercased name.
     String result = null;
     if (mName != null) {
           result = mName.toLowerCase();
      }
        return result;
    }

 /*
  * return true if successful,
  * false if not
  * 
  * */
public boolean addToNode(String uplineRegCode, Node newNode) {
	boolean rv = false;
	// On a match the new node is attached and the subtrees are not searched further; otherwise
	// both subtrees are always searched, so duplicate regcodes would attach the node more than
	// once.
	if(this.getRegcode().equals(uplineRegCode)){ //if node found
		rv = true;
		String position = newNode.getPosition();
		if(position.equals("L")){
			
			  // With a root index of 1, its left child gets 2 and its right child gets 3; a right
			  // child of index 3 would give 7. The index stays 0 unless set, and a root left at 0
			  // gives its left child 0 as well.
			  newNode.addIndex(this.mIndex * 2); //for Left child: index  =   2*parent;
			  this.addToLeft(newNode);
			 
		}else if(position.equals("R")){ //for the right side
			newNode.addIndex(this.mIndex *2 +  1); //for Right child: index  =  2*parent + 1;
			this.addToRight(newNode);
		}else{
			// A "pos" other than "L" or "R", including the empty string from missing data, leaves
			// the tree unchanged and returns false.
			rv = false;
		}
		
	}else {  //if not yet found 
		boolean leftChild = false;
		boolean rightChild = false;
		if(this.mLeft!=null){
			leftChild = this.mLeft.addToNode(uplineRegCode, newNode);
		}
		
		if(this.mRight!=null){
			
			rightChild = this.mRight.addToNode(uplineRegCode, newNode);
		}
		rv =  leftChild || rightChild;
	}
	return rv;
}
private String getPosition() {
	String rv = "";
	try {
		// A missing "pos" key throws JSONException here, which is caught so the method returns "".
		rv = (mData==null)? "" : mData.getString("pos");
	} catch (JSONException e) {
		e.printStackTrace();
	}
	return rv;
}
public void addData(JSONObject output) {
	mData = output;
	
}

public void addIndex(int index) {
	this.mIndex = index;
	
}

public int getIndex() {
	return mIndex;
} 

 
}
