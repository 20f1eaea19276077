import java.io.IOException;
import java.io.PrintWriter;
import java.util.Enumeration;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpUtils;

/**
 * The <code>WASPServlet</code> class illustrates the following.<p>
 * <ul>
 * <li> Parsing these incoming objects
 *      <ul>
 *      <li> <code>javax.servlet.ServletContext</code>
 *      <li> <code>javax.servlet.ServletConfig</code>
 *      <li> <code>javax.servlet.http.HttpServletRequest</code>
 *      </ul>
 * <li> Constructing HTML on the fly
 * </ul>
 */

public class WASPServlet extends HttpServlet {
    public WASPServlet() {
        super();
    }


    // print servlet, context and request information as HTML,
    // and add a sample cookie when the request carries none
    public void doGet (HttpServletRequest request, HttpServletResponse response) 
        throws ServletException, IOException {
        // get a PrintWriter for the response
        response.setContentType("text/html");
        
        // The content type is set before the writer is obtained, because a charset applied after
        // getWriter does not change the writer's encoding.
        PrintWriter out = response.getWriter();

        // print the html
        out.print("<html>");
        out.print("<head><title>Netscape WASP</title></head>");
        out.print("<body>");

        String info = null;

        out.print("<P><B>Init Parameters:</B> ");
        String name = null;
        String value = null;
        // These are the servlet's own init parameters, read through the config passed to init, so
        // they match the config listing below.
        Enumeration parameters = getInitParameterNames();

        // The update clause clears name and value after every pass; pairs are printed back to back
        // with no separator between them.
        for (; parameters.hasMoreElements()  ; name = null, value = null) {
            name = (String) parameters.nextElement();
            value = getInitParameter(name);
            out.print(name + "=" + value);
        }
        out.print("</P>");


        // get Servlet information
        out.print("<P><B>Servlet Info:</B> ");
        // getServletInfo is overridden below to return a constant, so this branch always prints
        // it.
        if ((info = this.getServletInfo()) != null)
            out.print(info);
        out.print("</P>");
        
        // get ServletContext information
        ServletContext context = getServletContext();

        // print the mime type for index.html
        out.print("<P><B>Mime Type for index.html:</B> ");
        if ((info = context.getMimeType("index.html")) != null)
            out.print(info);
        out.print("</P>");

        // print the web server information
        out.print("<P><B>Server info:</B> ");
        if ((info = context.getServerInfo()) != null)
            out.print(info);
        out.print("</P>");

        // configuration information
        ServletConfig config = getServletConfig();

        // print configuration init parameters
        out.print("<P><B>Config Init Parameters:</B> ");
        parameters = config.getInitParameterNames();
        for (; parameters.hasMoreElements()  ; name = null, value = null) {
            name = (String) parameters.nextElement();
            value = config.getInitParameter(name);
            out.print(name + "=" + value);
        }
        out.print("</P>");
         
        // print config server information
        out.print("<P><B>Config Server info:</B> ");
        if ((info = config.getServletContext().getServerInfo()) != null)
            out.print(info);
        out.print("</P>");

        // print the content type if there is one
        out.print("<P><B>ContentType:</B> ");
        if ((info = request.getContentType()) != null)
            out.print(escapeHtml(info));
        out.print("</P>");

        // print the content length
        out.print("<P><B>Content length:</B> ");
        // The container reports -1 here when the length is unknown, so a negative number is
        // printed as is.
        out.print(request.getContentLength());
        out.print("</P>");

        // print out all the request parameters one by one
        name = null;
        out.print("<P><B>Parameters:</B> ");
        parameters = request.getParameterNames();
        while (parameters.hasMoreElements()) {
            name = (String) parameters.nextElement();
            out.print(escapeHtml(name) + "=");

            // Each value is followed by a space, so a parameter with values a and b prints as
            // name=a b.
            String values[] = request.getParameterValues(name);
            
            // print out all the values of a parameter
            for (int i = 0; i < values.length; i++) {
                out.print(escapeHtml(values[i]) + " ");
            }
        }
        out.print("</P>");

        // print the server name and port
        out.print("<P><B>Web Server host:</B> ");

        if ((info = request.getServerName()) != null)
            out.print(escapeHtml(info));
        out.print("</P>");
        out.print("<P><B>Web Server port:</B> ");
        out.print(request.getServerPort());
        out.print("</P>");

        // print the user-agent
        out.print("<P><B>User-agent:</B> ");
        // Header names are matched without regard to case, so this lowercase name finds the
        // User-Agent header.
        if ((info = request.getHeader("user-agent"))
            != null)
            out.print(escapeHtml(info));
        out.print("</P>");

        // print the hostname of the client
        out.print("<P><B>Client host:</B> ");
        if ((info = request.getRemoteHost()) != null)
            out.print(escapeHtml(info));
        out.print("</P>");

        // print the request URL using HttpUtils
        out.print("<P><B>Request URL (via HttpUtils):</B> ");

        // The rebuilt URL holds scheme, host, port and path but not the query string, which is
        // printed separately below.
        info = HttpUtils.getRequestURL(request).toString();

        if (info != null)
            out.print(escapeHtml(info));
        out.print("</P>");


        // print the IP address of the client
        out.print("<P><B>Client addr:</B> ");

        if ((info = request.getRemoteAddr()) != null)
            out.print(info);
        out.print("</P>");


        // print the server scheme
        out.print("<P><B>Server Scheme:</B> ");

        if ((info = request.getScheme()) != null)
            out.print(info);
        out.print("</P>");

        // print the server protocol
        out.print("<P><B>Server protocol:</B> ");

        if ((info = request.getProtocol()) != null)
            out.print(escapeHtml(info));
        out.print("</P>");


        // Authorization type
        out.print("<P><B>Auth Type:</B> ");

        if ((info = request.getAuthType()) != null)
            out.print(info);
        out.print("</P>");


        // print the method, pathInfo and pathTranslated information
        out.print("<P><B>Method:</B> ");

        if ((info = request.getMethod()) != null)
            out.print(escapeHtml(info));
        out.print("</P>");
        out.print("<P><B>Path Info:</B> ");

        if ((info = request.getPathInfo()) != null)
            out.print(escapeHtml(info));
        out.print("</P>");

        out.print("<P><B>Path Translated:</B> ");

        if ((info = request.getPathTranslated()) != null)
            out.print(escapeHtml(info));
        out.print("</P>");

        out.print("<P><B>Query String:</B> ");

        if ((info = request.getQueryString()) != null)
            out.print((info.length() == 0 ? "empty" : escapeHtml(info)));
        out.print("</P>");

        out.print("<P><B>Remote User:</B> ");

        if ((info = request.getRemoteUser()) != null)
            out.print(escapeHtml(info));
        out.print("</P>");

        out.print("<P><B>URI:</B> ");

        String uri = request.getRequestURI();
        // The two real-path paragraphs are written inside the still-open URI paragraph, which the
        // closing tag after this block ends.
        if (uri != null) {
            out.print(escapeHtml(uri));

            // print the real path according to ServletRequest
            out.print("<P><B>Request Real Path:</B> ");
            if ((info = request.getRealPath(uri)) != null)
                out.print(escapeHtml(info));
            out.print("</P>");

            // print the real path according to ServletContext
            out.print("<P><B>Context Real Path:</B> ");
            if ((info = context.getRealPath(uri)) != null)
                out.print(escapeHtml(info));
            out.print("</P>");

        }
        out.print("</P>");
        
        out.print("<P><B>Servlet Path:</B> ");
        
        if ((info = request.getServletPath()) != null)
            out.print(escapeHtml(info));
        out.print("</P>");
        
        // print all the headers
        out.print("<P><B>Headers:</B> <BR>");

        String headername;
        String headervalue;
        
        Enumeration headernames = request.getHeaderNames();
        
        while (headernames.hasMoreElements()) {
            headername = (String) headernames.nextElement();
            headervalue = request.getHeader(headername);
            // A null header value reaches escapeHtml and is printed as the text null.
            out.print(escapeHtml(headername) + "=" + escapeHtml(headervalue) + "<BR>");
        }
        out.print("</P>");

        out.print("<P><B>Cookies:</B> ");


        Cookie cookies[] = request.getCookies();
        // no cookies may be reported as null
        if (cookies == null)
            cookies = new Cookie[0];
        
        // print all the cookie values
        for (int i = 0; i < cookies.length; i++) {
            
            if ((info = cookies[i].getComment()) != null)
                out.print(" Comment=" + escapeHtml(info));
            if ((info = cookies[i].getDomain()) != null)
                out.print(" Domain=" + escapeHtml(info));
            if ((info = cookies[i].getName()) != null)
                out.print(" Name=" + escapeHtml(info));
            if ((info = cookies[i].getPath()) != null)
                out.print(" Path=" + escapeHtml(info));
            if ((info = cookies[i].getValue()) != null)
                out.print(" Value=" + escapeHtml(info));
            
        }
        out.print("</P>");
        
        // add a sample cookie when the request carries none
        if (cookies.length == 0) {
            Cookie thisCookie = new Cookie("WASPCookie",
                                           "nothing - just a cookie");
            thisCookie.setComment("This is a WASP example cookie");
            response.addCookie(thisCookie);
        }

        // Cleared so a stale cookie field cannot leak into the URL line when the buffer check
        // fails.
        info = null;

        out.print("<P><B>URL:</B> ");

        StringBuffer buff = HttpUtils.getRequestURL(request);

        if ((buff != null) && ((info = buff.toString()) != null))
            out.print(escapeHtml(info));
        out.println("</P>");


        // try printing out request encoding
        info = request.getCharacterEncoding();
        
        // A null encoding is printed as the literal word null.
        out.print("<P><B>request.getCharacterEncoding:</B> " +
                  ((info == null) ? "null" : escapeHtml(info)));

        out.println("</P>");


        // try printing out response encoding
        info = response.getCharacterEncoding();
        
        out.print("<P><B>response.getCharacterEncoding:</B>"  + 
                  ((info == null) ? "null" : info));
        
        out.println("</P>");
        
        out.println("</body></html>");
    }

    /**
     * Replaces the five HTML-special characters with entities, so "a<b" becomes "a&lt;b". Each
     * character is handled once, so an existing entity is escaped again: "&lt;" becomes
     * "&amp;lt;". A null argument becomes the text null through String.valueOf.
     */
    private static String escapeHtml(String text) {
        String s = String.valueOf(text);
        // The builder starts at the input length and grows as entities lengthen the output.
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '&': sb.append("&amp;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * This constant is the text shown under Servlet Info.
     */
    public String getServletInfo() {
        return "WASP Servlet SDK Sample - Netscape Enterprise Server 4.0";
    }

    public void init(ServletConfig config) 
        throws ServletException {
        // The superclass must keep the config, or getServletConfig and getInitParameter would have
        // nothing to read.
        super.init(config);
    }

}
