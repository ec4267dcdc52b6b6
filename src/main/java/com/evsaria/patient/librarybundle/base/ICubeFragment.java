package com.evsaria.patient.librarybundle.base;

/**
 * Callbacks for a fragment being entered, left, or returned to.
 */
public interface ICubeFragment {
	/**
	 * 在该事件中需要做的toast输出 滑动效果的图片改变等功能处理
	 * 
	 * @param data
	 */
	void onEnter(Object data);

	/**
	 * 在该事件中不能预加载需要离开的模块的数据，请在点击事件或别的事件中触发
	 */
	void onLeave();

	void onBackWithData(Object data);

	void onBack();

	/**
	 * 在Fragment处理Back Pressed事件
	 * 
	 * @return true表示Fragment处理了BackPressed事件，Activity应该什么也不做，否则Activity应该结束掉自己
	 */
	boolean processBackPressed();
}
