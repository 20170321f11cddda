/*
 * Wraps a configuration error message; toString prefixes it with "Config error: " and prints a
 * null message as nothing.
 */
package app.config.model;

public class ConfigError {

    // Members

    public String message;


    // Constructors

    public ConfigError(String message) {
        this.message = message;
    }


    // Public Methods

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("Config error: ");
        builder.append(this.message != null ? this.message : "");
        return builder.toString();
    }
}
