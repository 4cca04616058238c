/*
 * Server endpoints for the app. BaseURL is read once, when this interface is first initialized,
 * from the JVM property palmgame.server, with a built-in default used when the property is absent.
 * Every endpoint below is BaseURL followed by a handler name, so the property must be set before
 * any of them is first read. A base without a trailing slash would run into the handler name:
 * BannerList is plainly BaseURL + "bannerList.ashx". The share link and the BBS address are fixed
 * and ignore the property.
 */
package com.bramevo.palmgame.config;

/**
 * 请求地址
 */
public interface Cfg_Url {
	// 服务器地址（JVM 属性 palmgame.server 可改）
	public static final String BaseURL = System.getProperty("palmgame.server", "http://app.gamehub.example/");
	// 分享游戏的短链接（游戏详情）
	public static final String GAMESHARE_LINK = "http://m.gamehub.example/";

	//BBS地址
	public static final String BBS = "http://bbs.gamehub.example/";

	//Banner
	public static final String BannerList = BaseURL + "bannerList.ashx";

	//热门关键字
	public static final String HotKeywordsList = BaseURL + "hotKeywordsList.ashx";

	//新人卡
	public static final String NewBieCardList = BaseURL + "newbieCardList.ashx";

	//礼包
	public static final String GamePresentList = BaseURL + "gamePresentList.ashx";
	/**
	 * Built on the same base as GamePresentList, with a different handler name that lists the
	 * current user's own presents.
	 */
	public static final String MyPresentList = BaseURL + "myPresentList.ashx";

	//H5游戏
	public static final String H5GameList = BaseURL + "h5GameList.ashx";
	
	//游戏类型
	public static final String GameTypeList = BaseURL + "appTypeList.ashx";
	//新游
	public static final String NewGameList = BaseURL + "newappList.ashx";
	//排行
	public static final String RankAppList = BaseURL + "rankAppList.ashx";
	// 最新的游戏资讯
	public static final String AppArticleList = BaseURL + "appArticleList.ashx";
	// 视频
	public static final String AppVideoList = BaseURL + "appVideoList.ashx";

	//游戏详情

	public final static String AppDetail = BaseURL + "appDetail.ashx";
	
	//搜索页
	public final static String SearchResult = BaseURL + "searchResult.ashx";
	
	//分类页(游戏类型)
	public final static String TypeAppList = BaseURL + "typeAppList.ashx";

	//修改用户头像

	public final static String UploadHeadImage = BaseURL + "uploadHeadImage.ashx";
	
	//用户注册
	public final static String UserRegister = BaseURL + "userRegister.ashx";
	
	//用户登录
	public final static String UserLogin = BaseURL + "userLogin.ashx";

	//修改用户信息/密码/头像
	public final static String UserInfoChange = BaseURL + "userInfoChange.ashx";

	//专享礼包
	public static final String UniquePresentList = BaseURL + "uniquePresentList.ashx";

	//热门推荐
	public final static String RecommendList = BaseURL + "recommendList.ashx";
	//礼包详情
	public final static String PresentDetail = BaseURL + "presentDetail.ashx";
	//消耗礼包
	public final static String OrderPresent = BaseURL + "orderPresent.ashx";

}
