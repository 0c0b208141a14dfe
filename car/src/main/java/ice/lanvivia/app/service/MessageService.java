/*
 * Declares an empty class with no fields, methods or behavior.
 */
package ice.lanvivia.app.service;

public class MessageService {
}
