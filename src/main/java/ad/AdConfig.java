package ad;

/**
 * 广告配置（MainApplication.adConfig），目前没有字段被读取。
 */
public class AdConfig {
}
