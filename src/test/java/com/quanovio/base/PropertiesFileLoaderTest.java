/*
 * Tests PropertiesFileLoader by copying its compiled class into an embedded Tomcat webapp and
 * instantiating it through that webapp's class loader. Each test reads the properties built by
 * afterPropertiesSet and checks which source supplied each key.
 */
package com.quanovio.base;

import static org.junit.Assert.assertEquals;

import java.nio.file.*;
import java.util.*;
import org.apache.catalina.Context;
import org.apache.catalina.startup.Tomcat;
import org.junit.Test;
import org.springframework.beans.factory.config.PropertiesFactoryBean;

/** Runs PropertiesFileLoader in embedded Tomcat. */
public class PropertiesFileLoaderTest {
    private static final String ROOT = "target/test-classes/root/";

    private static Properties load() throws Exception {
        String name = "com/quanovio/base/PropertiesFileLoader.class";
        Path copy = Paths.get(ROOT + "tomcat/webapps/center/WEB-INF/classes/" + name);
        Files.createDirectories(copy.getParent());
        // Placing the class under WEB-INF/classes lets the webapp class loader find it inside the
        // deployment.
        Files.copy(Paths.get("target/classes/" + name), copy, StandardCopyOption.REPLACE_EXISTING);
        Tomcat tomcat = new Tomcat();
        tomcat.setBaseDir(ROOT + "tomcat");
        Context context = tomcat.addContext("", "center");
        tomcat.start();
        // Binding makes the webapp loader the thread context class loader while the bean loads;
        // the previous loader is restored after.
        ClassLoader old = context.bind(false, null);
        PropertiesFactoryBean bean = (PropertiesFactoryBean) context.getLoader().getClassLoader()
                .loadClass(PropertiesFileLoader.class.getName()).newInstance();
        bean.afterPropertiesSet();
        context.unbind(false, old);
        tomcat.stop();
        return bean.getObject();
    }

    @Test
    public void configFileOverridesClasspathFile() throws Exception {
        // TreeMap sorts the keys, so the expected string has a fixed order.
        assertEquals("{a=classes, b=config}", new TreeMap<>(load()).toString());
    }

    @Test
    public void propertyFileReplacesConfigFile() throws Exception {
        System.setProperty("propertyFile", ROOT + "external.properties");
        assertEquals("external", load().getProperty("b"));
        // A missing file gives b the classpath value rather than an error.
        System.setProperty("propertyFile", ROOT + "missing");
        assertEquals("classes", load().getProperty("b"));
        System.clearProperty("propertyFile");
    }
}
