/*
 * Builds a greenDAO schema at version 1 with Blog and Post entities, each with an id, then writes
 * the generated classes. The output directory in args[0] is required.
 */
import org.greenrobot.greendao.generator.DaoGenerator;
import org.greenrobot.greendao.generator.Entity;
import org.greenrobot.greendao.generator.Schema;

/** Generates the greenDAO entities (package domain) and DAOs (package dao) into args[0]. */
public class GenerateDao {
    public static void main(String[] args) throws Exception {
        Schema schema = new Schema(1, "elbelor.com.blogreader.domain");
        schema.setDefaultJavaPackageDao("elbelor.com.blogreader.dao");
        Entity blog = schema.addEntity("Blog");
        blog.addIdProperty();
        blog.addStringProperty("name");
        blog.addStringProperty("link");
        blog.addStringProperty("type");
        Entity post = schema.addEntity("Post");
        post.addIdProperty();
        post.addStringProperty("title");
        post.addStringProperty("link");
        // The blog column is a plain string, not a relation, so posts hold no foreign key to Blog.
        post.addStringProperty("blog");
        post.addDateProperty("date");
        new DaoGenerator().generateAll(schema, args[0]);
    }
}
