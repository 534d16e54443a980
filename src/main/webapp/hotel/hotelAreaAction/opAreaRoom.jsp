<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html>
<head><title>Rooms of the area</title></head>
<body>
<p>Rooms not yet in the area:
	<a href="${pageContext.request.contextPath}/hotelRoomAction!getAll.action?filterIds=<c:out value='${filterIds}' />">list</a></p>
<form method="post" action="${pageContext.request.contextPath}/hotelAreaAction!saveRoomToArea.action">
	<input type="hidden" name="entity.id" value="<c:out value='${areaId}' />" />
	<p><label>Room ids to add (comma-separated) <input type="text" name="ids" /></label></p>
	<p><button type="submit">Add</button></p>
</form>
<form method="post" action="${pageContext.request.contextPath}/hotelAreaAction!delRoomInArea.action">
	<input type="hidden" name="areaId" value="<c:out value='${areaId}' />" />
	<p><label>Room ids to remove (comma-separated) <input type="text" name="ids" /></label></p>
	<p><button type="submit">Remove</button></p>
</form>
</body>
</html>
