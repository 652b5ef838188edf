/*
 * Runs one control connection to the local proxy. It opens a socket to the proxy's host and port,
 * sends a CONNECT request for the control channel with optional proxy authorization, and then
 * writes queued commands one per line until it is told to stop or the stream fails. Commands come
 * from the controller's shared blocking queue. When the thread ends it clears the controller's
 * controlThread field, so that enqueueCommand can start a new thread.
 */
package unnamed;

import java.io.Closeable;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.net.Socket;

final class ControlThread implements Runnable {
  private PrintStream writer;
  final TurboProxyController owner;

  public ControlThread(TurboProxyController controller) {
    this.owner = controller;
  }

  public final void run() {
    int port = this.owner.getProxyPort();
    // With no port yet the thread only detaches from the controller, so the next non-empty command
    // starts a fresh thread.
    if (port <= 0) {
      synchronized(this.owner) {
        if (this.owner.controlThread == this) {
          this.owner.controlThread = null;
        }
      }

      IoUtils.closeAll(new Closeable[]{this.writer});
    } else {
      try {
        Socket socket = new Socket();
        InetSocketAddress address = new InetSocketAddress(this.owner.getProxyHost(), port);

        try {
          // The connect timeout is one second. On failure the port is marked unknown and the
          // controller posts a retry after 15 seconds.
          socket.connect(address, 1000);
        } catch (IOException ex) {
          this.owner.proxyPort = -1;
          this.owner.handleFailure(2, 15000, false);
          throw ex;
        }

        OutputStream out = socket.getOutputStream();
        // Autoflush sends each command to the socket as soon as it is printed. Write errors show
        // up only through checkError.
        this.writer = new PrintStream(out, true);

        try {
          socket.setTcpNoDelay(true);
          socket.setSoLinger(true, 0);
          socket.setTrafficClass(20);
        } catch (IOException ex) {
        }

        PrintStream stream = this.writer;
        StringBuilder request = new StringBuilder("CONNECT opera:control HTTP/1.0\r\n");
        String auth = this.owner.getProxyAuthorization();
        String authHeader;
        if (auth.length() > 0) {
          authHeader = "Proxy-Authorization: " + auth + "\r\n";
        } else {
          authHeader = "";
        }

        stream.print(request.append(authHeader).append("\r\n").toString());

        while(!this.writer.checkError()) {
          String command;
          try {
            command = (String)this.owner.commandQueue.take();
          } catch (InterruptedException ex) {
            continue;
          }

          // This sentinel ends the loop and closes the socket normally.
          if (command.equals("StopControllerFakeCmd")) {
            break;
          }

          // If the port changed after this thread connected, the command belongs to the new proxy
          // instance and goes back to the queue.
          if (this.owner.getProxyPort() == port) {
            // Empty commands only wake the thread, as setProxyPort does, so it rechecks the port
            // and the stream.
            if (!command.equals("")) {
              this.writer.print(command);
              this.writer.print("\r\n");
            }

            if (!this.writer.checkError()) {
              continue;
            }
          }

          // keep the command for the next control connection
          this.owner.commandQueue.offerFirst(command);
          // Returning still runs the finally block, which detaches this thread. The next
          // enqueueCommand then starts a new thread that sends the re-queued command first.
          return;
        }

        out.close();
        socket.close();
      } catch (IOException ex) {
      } finally {
        synchronized(this.owner) {
          // Comparing first means a newer thread stored in the field is not cleared.
          if (this.owner.controlThread == this) {
            this.owner.controlThread = null;
          }
        }

        IoUtils.closeAll(new Closeable[]{this.writer});
      }
    }
  }
}
