/*
 * Builds in-memory sample news for the UI: a list of channels, each holding five IndexNewsItem
 * entries. getIndexNewsData walks CHANNELS in order and passes each name and its position to
 * createNews. createNews takes the big-picture item at that position from a freshly built list of
 * five, then adds one small-picture item with a partner and three plain-text items. Titles, news
 * types, image ids and reply counts come from the static arrays through a new Random in each
 * builder, so values can differ between calls. Nothing is shared between calls except the constant
 * arrays.
 */
package com.welmenia.goldpanda.test;

import com.welmenia.goldpanda.R;
import com.welmenia.goldpanda.entity.ChannelItem;
import com.welmenia.goldpanda.entity.IndexNewsItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class DataProvider {

	/**
	 * Sample HTML article body containing embed elements for video and audio, plus img elements
	 * with captions.
	 */
	public static final String DFT_HTML_CONTENT = "<div class=TRS_Editor><p align=\"center\"><embed width=\"200\" height=\"200\" ignore=\"1\" src=\"http://video.example/WCM/media/Simpleset/201512/25/9dd8f45f-4eb2-4a47-8fe1-4c427df5438f.mp4\" menu=\"1\" loop=\"1\" autostart=\"1\" mediatype=\"video\"></embed></p><p align=\"center\">&nbsp;</p><p align=\"center\">&nbsp;</p><p align=\"center\"><embed width=\"200\" height=\"200\" ignore=\"1\" src=\"http://mp3.haoduoge.com/music7/178006.mp3\" alt=\"在线音乐\" title=\"在线音乐\" menu=\"1\" loop=\"0\" autostart=\"0\" mediatype=\"audio\"></embed></p><p align=\"center\">&nbsp;</p><p align=\"center\">&nbsp;</p><p align=\"center\"><img width=\"550\" height=\"366\" style=\"border-left-width: 0px; border-right-width: 0px; border-bottom-width: 0px; border-top-width: 0px\" alt=\"得克萨斯州26日傍晚遭到龙卷风袭击。\" src=\"http://images.example:8881/api/xwzd/sytt/jrrd/201512/W020151231532177519188.jpg\" oldsrc=\"W020151231532177519188.jpg\" /></p><p>　　12月27日，在美国得克萨斯州达拉斯加兰县，工作人员勘查遭龙卷风袭击的区域。美国南部得克萨斯州达拉斯地区26日傍晚遭到龙卷风袭击。经初步统计已造成<font color=\"#FF0000\"><b>11人死亡，15人受伤送医，近6000多个商业网点和住宅断电</b></font>。　　新华社发（李明 摄）</p><br /><p align=\"center\"><img width=\"550\" height=\"352\" style=\"border-left-width: 0px; border-right-width: 0px; border-bottom-width: 0px; border-top-width: 0px\" alt=\"这是12月27日清晨在美国得克萨斯州达拉斯加兰县拍摄的被龙卷风吹翻的一台房车。\" src=\"http://images.example:8881/api/xwzd/sytt/jrrd/201512/W020151231532177670720.jpg\" oldsrc=\"W020151231532177670720.jpg\" /></p><p>　　<u> 这是12月27日清晨在美国得克萨斯州达拉斯加兰县拍摄的被龙卷风吹翻的一台房车。美国南部得克萨斯州达拉斯地区26日傍晚遭到龙卷风袭击。经初步统计已造成11人死亡，15人受伤送医，近6000多个商业网点和住宅断电。　　新华社发（李明 摄）</u></p><br /><p align=\"center\"><img width=\"550\" height=\"366\" style=\"border-left-width: 0px; border-right-width: 0px; border-bottom-width: 0px; border-top-width: 0px\" alt=\"12月27日，在美国得克萨斯州达拉斯加兰县，工作人员勘查遭龙卷风袭击的区域。美国南部得克萨斯州达拉斯地区26日傍晚遭到龙卷风袭击。\" src=\"http://images.example:8881/api/xwzd/sytt/jrrd/201512/W020151231532177984363.jpg\" oldsrc=\"W020151231532177984363.jpg\" /></p><p>　　<b> <font color=\"#ff6600\">这是12月27日清晨在美国得克萨斯州达拉斯加兰县拍摄的被龙卷风破坏的住宅。美国南部得克萨斯州达拉斯地区26日傍晚遭到龙卷风袭击。经初步统计已造成11人死亡，15人受伤送医，近6000多个商业网点和住宅断电。　　新华社发（李明 摄）</font></b></p><br /><p align=\"center\"><img width=\"550\" height=\"366\" style=\"border-left-width: 0px; border-right-width: 0px; border-bottom-width: 0px; border-top-width: 0px\" alt=\"工作人员勘查遭龙卷风袭击的区域。\" src=\"http://images.example:8881/api/xwzd/sytt/jrrd/201512/W020151231532178148161.jpg\" oldsrc=\"W020151231532178148161.jpg\" /></p><p>　　 <i>这是12月27日清晨在美国得克萨斯州达拉斯加兰县拍摄的被龙卷风损毁的广告牌。美国南部得克萨斯州达拉斯地区26日傍晚遭到龙卷风袭击。经初步统计已造成11人死亡，15人受伤送医，近6000多个商业网点和住宅断电。　　新华社发（李明 摄）</i></p></div>";
	/**
	 * An item's newstype is an index into this array. The random builders pick any index from 0 to
	 * 9, while getBigPicNews uses the fixed values 0, 1, 5, 6 and 7.
	 */
	public static final String NEWS_TYPES[] = { "头条", "视频", "音频", "专题", "直播",
			"图集", "问吧", "投票", "问卷", "活动" };
	
	/**
	 * The five entries match the five items built by getBigPicNews. createNews uses the channel's
	 * position to pick one, so a sixth channel would make bigPicNews.get throw
	 * IndexOutOfBoundsException.
	 */
	private static final String[] CHANNELS = {"今日头条","实事","财经","体育","娱乐"};

	private static final String[] BIG_PIC_NEWS = { "习近平对俄罗斯进行国事访问，建立全面战略合作伙伴关系",
			"深圳泥石流滑坡事故责任追究，小编带你直击新闻现场",
			"皇后乐团将来蓉开演唱会，快快进入问吧参与答题得VIP门票的活动吧"};
	private static final String[] SMALL_PIC_NEWS = { "习近平离京对沙特阿拉伯、埃及、伊朗进行国事访问",
			"“悟空”、“高分四号”入选中国航天“十大”及全球“十大”",
			"广州白云机场入选亚洲十大最烂机场，排名第六",
			"国际旅游业持续增长 中国保持最大游客来源国地位",
			"中国出境游缘何频创新高 海外游需求聚集型释放",
			"伊能静第二胎险流产：跑步3公里，流血才知怀孕",
			"日本北海道动物园北极熊担任一日海上保安官",
			"女子停车场内遭电击绑架 作案者冒充军官被识破" };

	private static final String[] TEXT_NEWS = { "广安官员潜逃14年投案自首 曾靠捡破烂维持生计",
			"全国32个城市平均薪酬出炉 成都平均薪酬6249元",
			"女子牙齿拆快递烂嘴巴 实验：手机比快递脏10倍",
			"今年成都将建成300所公办幼儿园 5条地铁线开工",
			"英国极寒天气下河面出现“冰雪薄饼”",
			"留学生遭枪击中领馆促美警方查案 还遇害者公道",
			"韩“坚果返航防止法”将正式执行 助防航空恐袭",
			"奥朗德欲投20亿欧元促就业 分析称或为争取连任",
			"阿富汗问题四方机制第二轮对话在喀布尔举行",
			"《怒放霸王花》4千米雪山求生存 张柏芝师妹陈晓紫发亮相",
			"中日韩自贸区第九轮谈判首席谈判代表会议在东京举行",
			"《奔爱》: 五大导演自发海报“撩爱情”",
			"《卧虎藏龙：青冥宝剑》 :甄子丹杨紫琼诠释江湖之爱",
			"《战魂》1月23日SCTV5播出 井冈山穿军装变帅气政委",
			"春晚语言类节目将六审 《芈月传》主题曲或登台" };

	/**
	 * getSmallPicNews picks any index at random, so every entry must be a valid drawable id.
	 */
	private static final int[] SMALL_IMGS = { R.drawable.pic_empty_small,
			R.drawable.pic_empty_small, R.drawable.pic_empty_small,
			R.drawable.pic_empty_small, R.drawable.pic_empty_small };

	/**
	 * getBigPicNews reads fixed indices 0 through 4, so this array must keep at least five
	 * entries.
	 */
	private static final int[] BIG_IMGS = { R.drawable.pic_empty_small,
			R.drawable.pic_empty_small, R.drawable.pic_empty_small,
			R.drawable.pic_empty_small, R.drawable.pic_empty_small };

	/**
	 * Returns a new list on each call. The counter c is the channel's position, and createNews
	 * uses it to choose which big-picture item leads that channel.
	 */
	public static List<ChannelItem> getIndexNewsData()
	{
		List<ChannelItem> channelList = new ArrayList<>();
		int c =0;
		for(String channel : CHANNELS)
		{
			ChannelItem ci = new ChannelItem();
			ci.setChannelName(channel);
			ci.setNews(createNews(channel, c));
			channelList.add(ci);
			c++;
		}
		return channelList;
	}

	/**
	 * 大图
	 */
	private static List<IndexNewsItem> getBigPicNews() {
		Random rand = new Random();
		List<IndexNewsItem> bigPicNewsList = new ArrayList<>();
		IndexNewsItem toutiao = new IndexNewsItem();
		// Showtype 1 marks the big-picture layout. Small-picture items use 2, and text items use 3
		// to 5.
		toutiao.setShowtype(1);
		toutiao.setImgId(BIG_IMGS[3]);
		// nextInt(1000) yields 0 to 999, so reply counts fall between 123 and 1122.
		toutiao.setReplyCount(rand.nextInt(1000) + 123);
		toutiao.setNewsTitle(BIG_PIC_NEWS[0]);
		toutiao.setTime("刚刚");
		toutiao.setNewstype(0);
		toutiao.setLocation("中南海");

		IndexNewsItem vote = new IndexNewsItem();
		vote.setShowtype(1);
		vote.setImgId(BIG_IMGS[2]);
		vote.setReplyCount(rand.nextInt(1000) + 123);
		vote.setNewsTitle(BIG_PIC_NEWS[0]);
		vote.setTime("刚刚");
		vote.setNewstype(7);
		vote.setLocation("中南海");

		IndexNewsItem video = new IndexNewsItem();
		video.setShowtype(1);
		video.setImgId(BIG_IMGS[1]);
		video.setReplyCount(rand.nextInt(1000) + 123);
		video.setNewsTitle(BIG_PIC_NEWS[0]);
		video.setTime("刚刚");
		video.setNewstype(1);
		video.setLocation("中南海");

		IndexNewsItem pics = new IndexNewsItem();
		pics.setShowtype(1);
		pics.setImgId(BIG_IMGS[0]);
		pics.setReplyCount(rand.nextInt(1000) + 123);
		pics.setNewsTitle(BIG_PIC_NEWS[1]);
		pics.setTime("刚刚");
		pics.setNewstype(5);
		pics.setLocation("社会");
		
		IndexNewsItem interview = new IndexNewsItem();
		interview.setShowtype(1);
		interview.setImgId(BIG_IMGS[4]);
		interview.setReplyCount(rand.nextInt(1000) + 123);
		interview.setNewsTitle(BIG_PIC_NEWS[2]);
		interview.setTime("刚刚");
		interview.setNewstype(6);
		interview.setLocation("社会");

		// The order of these adds decides each channel's lead item. Position 0 gets newstype 0, 1
		// gets 7, 2 gets 1, 3 gets 5, and 4 gets 6.
		bigPicNewsList.add(toutiao);
		bigPicNewsList.add(vote);
		bigPicNewsList.add(video);
		bigPicNewsList.add(pics);
		bigPicNewsList.add(interview);

		return bigPicNewsList;
	}

	/**
	 * 小图
	 */
	private static IndexNewsItem getSmallPicNews() {
		Random rand = new Random();
		IndexNewsItem item = new IndexNewsItem();
		item.setShowtype(2);
		item.setTime("刚刚1");
		// Any of the ten NEWS_TYPES indices can be chosen, and it is independent of the title
		// drawn on the next line.
		item.setNewstype(rand.nextInt(NEWS_TYPES.length));
		item.setNewsTitle(SMALL_PIC_NEWS[rand.nextInt(SMALL_PIC_NEWS.length)]);
		item.setImgId(SMALL_IMGS[rand.nextInt(SMALL_IMGS.length)]);
		item.setReplyCount(rand.nextInt(1000) + 123);

		// The partner is the second picture shown with item. Only its image, title, time and reply
		// count are set; its showtype and newstype are never assigned here.
		IndexNewsItem partner = new IndexNewsItem();
		partner.setImgId(SMALL_IMGS[rand.nextInt(SMALL_IMGS.length)]);
		partner.setNewsTitle(SMALL_PIC_NEWS[rand.nextInt(SMALL_PIC_NEWS.length)]);
		partner.setTime("刚刚2");
		partner.setReplyCount(rand.nextInt(1000) + 123);

		// The partner is reachable only through item and is never added to a news list by itself.
		item.setPartner(partner);
		return item;
	}

	/**
	 * 纯文本
	 */
	private static IndexNewsItem getTextNews(int type) {
		Random rand = new Random();
		IndexNewsItem item = new IndexNewsItem();
		// The caller supplies the showtype. createNews passes its loop counter, so the three text
		// items get 3, 4 and 5 in order.
		item.setShowtype(type);
		item.setTime("刚刚");
		item.setNewstype(rand.nextInt(NEWS_TYPES.length));
		item.setNewsTitle(TEXT_NEWS[rand.nextInt(TEXT_NEWS.length)]);
		return item;
	}
	
	
	/**
	 * Yields exactly five items: the big-picture item at index, then one small-picture item, then
	 * three text items. index must be between 0 and 4.
	 */
	private static  List<IndexNewsItem> createNews(String channel,int index)
	{
		// All five big-picture items are rebuilt for every channel, but only the one at index is
		// kept.
		List<IndexNewsItem> bigPicNews = getBigPicNews();
		List<IndexNewsItem> newsList = new ArrayList<IndexNewsItem>();
		IndexNewsItem item;
		for (int i = 1; i <=5; i++) {
			if (i == 1) {
				item = bigPicNews.get(index);
				// Only this first item gets the channel name; the small-picture and text items
				// leave it unset.
				item.setChannelName(channel);
			} else if (i == 2) {
				item = getSmallPicNews();
			} else{
				// For example, i = 3 yields a text item with showtype 3, and i = 5 one with
				// showtype 5.
				item = getTextNews(i);
			}
			newsList.add(item);
		}
		return newsList;
	}
}
