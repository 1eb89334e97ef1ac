package com.app.controller;

/**
 * <p>
 * [描述]:进行Url路由的逻辑
 */
public interface IRouterController {

	/**
	 * 根据url内容进行页面导航
	 * @param text
	 */
	public void urlRouter(String text);

	/**
	 * This overload passes an extra cache string along with the text to route.
	 */
	public void urlRouter(String text,String cache);
}
