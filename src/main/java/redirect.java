import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Illustrates how to use the sendRedirect method to send
 * back a URL of our choice.
 *
 */
public class redirect extends HttpServlet {
    public void doGet (HttpServletRequest req, HttpServletResponse res) 
        throws ServletException, IOException {

        // The redirect status and Location header commit the response, so nothing written
        // afterward reaches the client.
        res.sendRedirect(
                         "http://home.example"
                        );
    }
}
