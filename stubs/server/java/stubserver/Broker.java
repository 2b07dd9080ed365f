package stubserver;

import com.google.gson.JsonObject;
import com.rabbitmq.client.BuiltinExchangeType;
import com.rabbitmq.client.Channel;
import com.rabbitmq.client.Connection;
import com.rabbitmq.client.ConnectionFactory;
import com.rabbitmq.client.MessageProperties;

import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

/**
 * Delivery to the app's AMQP consumer on the local broker: each event goes to the durable fanout
 * exchange named "<userId>", with the durable queue "<userId>_queue" bound to it (the names and
 * flags ChatSocketManager.connectRabbitMq declares), as persistent JSON text carrying
 * "socket_type". If the broker cannot be reached the event is dropped (and logged); the next
 * publish tries again.
 */
final class Broker {
    private static final long RETRY_MILLIS = 3000;

    private final String host;
    private final int port;
    private final String username;
    private final String password;
    private Connection connection;
    private Channel channel;
    private final Set<String> declared = new HashSet<>();
    private long lastFailure;
    private boolean closed;

    /** credentials: "user:password", as StartupModel.amqp gives them to the app. */
    Broker(String host, int port, String credentials) {
        this.host = host;
        this.port = port;
        int colon = credentials == null ? -1 : credentials.indexOf(':');
        this.username = colon < 0 ? "guest" : credentials.substring(0, colon);
        this.password = colon < 0 ? "guest" : credentials.substring(colon + 1);
    }

    synchronized boolean isConnected() {
        return channel != null && channel.isOpen();
    }

    /** Sends one event to a user's exchange. Returns false when it could not be delivered. */
    synchronized boolean publish(String userId, JsonObject event) {
        if (!ensureOpen()) {
            System.err.println("[stubserver] AMQP not reachable, dropped for " + userId + ": " + event);
            return false;
        }
        try {
            declare(userId);
            channel.basicPublish(userId, "", MessageProperties.PERSISTENT_TEXT_PLAIN,
                    Json.GSON.toJson(event).getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (Exception e) {
            System.err.println("[stubserver] AMQP publish to " + userId + " failed: " + e);
            dropConnection();
            return false;
        }
    }

    /**
     * Starts the given users' queues empty, so that what a broker kept from an earlier run does not
     * reach the app as if it came from this server's state.
     */
    synchronized void resetQueues(Collection<String> userIds) {
        if (!ensureOpen()) return;
        try {
            for (String id : userIds) {
                declare(id);
                channel.queuePurge(id + "_queue");
            }
        } catch (Exception e) {
            System.err.println("[stubserver] AMQP queue reset failed: " + e);
            dropConnection();
        }
    }

    synchronized void close() {
        closed = true;
        dropConnection();
    }

    private void declare(String userId) throws Exception {
        if (declared.contains(userId)) return;
        channel.exchangeDeclare(userId, BuiltinExchangeType.FANOUT, true);
        channel.queueDeclare(userId + "_queue", true, false, false, null);
        channel.queueBind(userId + "_queue", userId, "");
        declared.add(userId);
    }

    private boolean ensureOpen() {
        if (closed) return false;
        if (isConnected()) return true;
        if (System.currentTimeMillis() - lastFailure < RETRY_MILLIS) return false;
        try {
            ConnectionFactory f = new ConnectionFactory();
            f.setHost(host);
            f.setPort(port);
            f.setUsername(username);
            f.setPassword(password);
            f.setConnectionTimeout(2000);
            f.setAutomaticRecoveryEnabled(false);
            connection = f.newConnection("stubserver");
            channel = connection.createChannel();
            declared.clear();
            return true;
        } catch (Exception e) {
            lastFailure = System.currentTimeMillis();
            System.err.println("[stubserver] AMQP connect to " + host + ":" + port + " failed: " + e);
            dropConnection();
            return false;
        }
    }

    private void dropConnection() {
        try {
            if (connection != null) connection.close(1000);
        } catch (Exception ignored) {
            // already gone
        }
        connection = null;
        channel = null;
        declared.clear();
    }
}
