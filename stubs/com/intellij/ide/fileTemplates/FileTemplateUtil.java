package com.intellij.ide.fileTemplates;

import com.intellij.ide.plugins.IdeaPluginDescriptor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the IntelliJ Platform's {@code FileTemplateUtil}: fills a template's variables
 * ({@code ${NAME}}, {@code ${PROJECT_NAME}}, {@code ${USER}}, {@code ${DATE}}, {@code ${TIME}} and
 * the given properties) and creates the file through the first registered
 * {@code createFromTemplateHandler} that handles the template (else the default handler).
 */
public class FileTemplateUtil {

    /**
     * Only plain $NAME and ${NAME} references are replaced here, and unknown ones are left as
     * written. IntelliJ merges templates with Velocity, so directives such as #if or #set stay as
     * literal text in this stub.
     */
    private static final Pattern VARIABLE = Pattern.compile("\\$\\{([A-Za-z_][A-Za-z0-9_]*)\\}|\\$([A-Za-z_][A-Za-z0-9_]*)");

    public static PsiElement createFromTemplate(FileTemplate template, String fileName, Properties props,
                                                PsiDirectory directory) throws Exception {
        Project project = directory.getProject();
        Map<String, Object> vars = new HashMap<>();
        Date now = new Date();
        vars.put("NAME", fileName);
        vars.put("PROJECT_NAME", project.getName());
        vars.put("USER", System.getProperty("user.name"));
        vars.put("DATE", new SimpleDateFormat("yyyy/M/d").format(now));
        vars.put("TIME", new SimpleDateFormat("H:mm").format(now));
        if (props != null) {
            for (String key : props.stringPropertyNames()) {
                vars.put(key, props.getProperty(key));
            }
        }
        Matcher m = VARIABLE.matcher(template.getText());
        StringBuffer text = new StringBuffer();
        while (m.find()) {
            String key = m.group(1) != null ? m.group(1) : m.group(2);
            Object value = vars.get(key);
            m.appendReplacement(text, Matcher.quoteReplacement(value == null ? m.group() : String.valueOf(value)));
        }
        m.appendTail(text);
        CreateFromTemplateHandler handler = new DefaultCreateFromTemplateHandler();
        for (Map<String, String> ext : IdeaPluginDescriptor.getInstance().getExtensions("createFromTemplateHandler")) {
            CreateFromTemplateHandler h = (CreateFromTemplateHandler) Class.forName(ext.get("implementation"))
                    .getDeclaredConstructor().newInstance();
            if (h.handlesTemplate(template)) {
                handler = h;
                break;
            }
        }
        return handler.createFromTemplate(project, directory, fileName, template, text.toString(), vars);
    }
}
