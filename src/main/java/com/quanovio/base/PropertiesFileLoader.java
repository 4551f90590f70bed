/*
 * Builds Spring properties from a classpath dev.properties plus one second file; the second file's
 * keys override the first's when both exist.
 */
package com.quanovio.base;

import org.springframework.beans.factory.config.PropertiesFactoryBean;
import org.springframework.core.io.DefaultResourceLoader;
import org.springframework.core.io.Resource;

public class PropertiesFileLoader extends PropertiesFactoryBean {
    /**
     * 配置各中心获取dev.properties文件方式
     */
    public PropertiesFileLoader() {
        Resource[] resources = new Resource[2];
        resources[0] = new DefaultResourceLoader().getResource("classpath:dev.properties");
        // 从规定路径读取
        String userDir = this.getClass().getClassLoader().getResource("/").toString();
        // The second file is config/dev.properties, five directory levels above the classpath root
        // URL.
        String addr = userDir + "../../../../../config/dev.properties";
        System.out.println("读取各中心dev.properties文件  " + addr);
        resources[1] = new DefaultResourceLoader().getResource(addr);
        // 覆盖
        if (System.getProperty("propertyFile") != null) {
            System.out.println("读取外置properties文件");
            // A propertyFile system property replaces that second file rather than adding a third.
            resources[1] = new DefaultResourceLoader().getResource("file:" + System.getProperty("propertyFile"));
        }
        // Any file that does not exist is skipped instead of failing startup.
        setIgnoreResourceNotFound(true);
        setLocations(resources);
    }
}
