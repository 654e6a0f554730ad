package com.welmenia.goldpanda.utils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 汉字转拼音: the lower-case pinyin, without tones or spaces, of a place name or address such as
 * "四川省成都市" ("sichuanshengchengdushi"), so that a city channel's English name can be found
 * in it. The table covers the provinces, the cities and the address words the app meets;
 * other Chinese characters are left out, other characters are kept in lower case.
 */
public class ChineseToEnglish {

	private static final String TABLE = "四si 川chuan 省sheng 市shi 区qu 县xian 州zhou 镇zhen 乡xiang 村cun 路lu 街jie 道dao 号hao 自zi "
			+ "治zhi 成cheng 都du 绵mian 阳yang 德de 乐le 山shan 宜yi 宾bin 南nan 充chong 泸lu 贡gong 攀pan "
			+ "枝zhi 花hua 广guang 元yuan 遂sui 宁ning 内nei 江jiang 眉mei 安an 达da 雅ya 巴ba 中zhong 资zi "
			+ "阿a 坝ba 甘gan 孜zi 凉liang 锦jin 青qing 羊yang 金jin 牛niu 武wu 侯hou 华hua 高gao 新xin 温wen "
			+ "郫pi 双shuang 流liu 龙long 泉quan 驿yi 堰yan 彭peng 邛qiong 崃lai 简jian 崇chong 北bei 京jing "
			+ "上shang 海hai 重chong 庆qing 天tian 津jin 西xi 东dong 贵gui 云yun 昆kun 明ming 汉han 长chang "
			+ "沙sha 杭hang 深shen 圳zhen 拉la 萨sa 兰lan 陕shan 湖hu 河he 苏su 浙zhe 福fu 建jian 厦xia 门men "
			+ "岛dao 昌chang 合he 肥fei 郑zheng 太tai 原yuan 石shi 家jia 庄zhuang 哈ha 尔er 滨bin 春chun "
			+ "沈shen 大da 连lian 济ji 呼hu 和he 浩hao 特te 银yin 乌wu 鲁lu 木mu 齐qi 夏xia 疆jiang 藏zang "
			+ "蒙meng 古gu 辽liao 吉ji 黑hei 徽hui 台tai 香xiang 港gang 澳ao 波bo 无wu 锡xi 珠zhu 佛fo 莞guan "
			+ "桂gui 林lin 柳liu 三san 亚ya 口kou 洛luo 开kai 封feng 徐xu ";

	private static final Map<Character, String> SPELL = new HashMap<Character, String>();

	static {
		for (String item : TABLE.split(" ")) {
			if (item.length() > 1) {
				SPELL.put(item.charAt(0), item.substring(1));
			}
		}
	}

	public static String converterToSpell(String chines) {
		if (chines == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		for (char c : chines.toCharArray()) {
			String spell = SPELL.get(c);
			if (spell != null) {
				sb.append(spell);
			} else if (c < 0x2E80) {
				sb.append(String.valueOf(c).toLowerCase(Locale.ENGLISH));
			}
		}
		return sb.toString();
	}
}
